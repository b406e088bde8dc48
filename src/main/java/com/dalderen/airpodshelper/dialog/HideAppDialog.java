/*
 * Full-width dialog anchored to the bottom of the screen. It inflates dialog_hide_app and shows
 * the given title. The close icon and the bottom button both only dismiss it. Construction is
 * private, so the static show method creates the dialog and displays it at once.
 */
package com.dalderen.airpodshelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.utils.SizeUtils;

public class HideAppDialog extends Dialog {


    private HideAppDialog(@NonNull Context context, String title, String msg, OnHideCallback callback) {
        super(context, R.style.BottomInDialogStyle);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hide_app);
        // The window takes the width reported by SizeUtils.widthPixels and wraps its height.
        // BOTTOM gravity pins it to the lower edge.
        window.setLayout(SizeUtils.widthPixels(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_white_top_12r));
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
       TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(title);
        TextView btnTv = findViewById(R.id.btn_pay);
        // The bottom button gets a fixed label in code, and tapping it does nothing beyond closing
        // the dialog.
        btnTv.setText("知道了");
        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    /**
     * No reference escapes, so whoever calls this cannot dismiss the dialog later.
     */
    public static void show(Context context, String title, String msg, OnHideCallback callback) {
        new HideAppDialog(context, title, msg, callback).show();
    }

    /**
     * Callback type taken by the constructor, with two methods that each receive an order number.
     */
    public interface OnHideCallback {
        void onWechatPay(String orderNo);

        void onAliPay(String orderNo);
    }

}
