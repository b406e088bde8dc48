/*
 * Full-width dialog anchored to the bottom of the screen. It inflates dialog_ear_test, shows the
 * given title and has two controls: the close icon and the bottom button, which both only dismiss
 * it. The constructor is private, so the static show method is the only way to build and display
 * it.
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

public class EarTestDialog extends Dialog {


    private EarTestDialog(@NonNull Context context, String title, String msg, onEarTestCallback callback) {
        // BottomInDialogStyle sets the dialog's theme. The window settings below then fix its
        // size, background and position.
        super(context, R.style.BottomInDialogStyle);
        Window window = getWindow();
        // Window features must be requested before setContentView adds content, which is why this
        // call comes first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ear_test);
        // Width is the value from SizeUtils.widthPixels and height wraps the content. Together
        // with BOTTOM gravity this makes a full-width bottom sheet.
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
        // The button keeps the btn_pay id from the layout but gets a fixed label, and tapping it
        // only closes the dialog.
        btnTv.setText("知道了");
        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    /**
     * Builds and shows in a single step. No reference is kept, so the dialog can only be closed
     * from its own views.
     */
    public static void show(Context context, String title, String msg, onEarTestCallback callback) {
        new EarTestDialog(context, title, msg, callback).show();
    }

    /**
     * Callback type taken by the constructor, with two methods that each receive an order number.
     */
    public interface onEarTestCallback {
        void onWechatPay(String orderNo);

        void onAliPay(String orderNo);
    }

}
