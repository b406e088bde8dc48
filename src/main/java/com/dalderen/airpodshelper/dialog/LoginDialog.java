/*
 * Full-width bottom dialog for signing in, built from dialog_login. The WeChat icon and the WeChat
 * label both report onWechatLogin to the optional callback and then close the dialog. The close
 * button only closes it. The private constructor means callers go through the static show method.
 */
package com.dalderen.airpodshelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.utils.SizeUtils;

public class LoginDialog extends Dialog {


    private LoginDialog(@NonNull Context context, OnLoginCallback callback) {
        super(context, R.style.BottomInDialogStyle);
        Window window = getWindow();
        // Requested before setContentView, because window features cannot be changed once content
        // is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login);
        window.setLayout(SizeUtils.widthPixels(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        // No background drawable is set here, so the look comes from the style and the layout.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The callback is null-checked before use, so show can be called without one. The dialog
        // closes either way.
        findViewById(R.id.weixin_login_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onWechatLogin();
                }
                dismiss();
            }
        });
        // The text label repeats the icon's action so that either view starts the login.
        findViewById(R.id.weixin_login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onWechatLogin();
                }
                dismiss();
            }
        });

    }

    public static void show(Context context, OnLoginCallback callback) {
        new LoginDialog(context, callback).show();
    }

    /**
     * Single-method callback for the WeChat login choice.
     */
    public interface OnLoginCallback {
        void onWechatLogin();

    }

}
