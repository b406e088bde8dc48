/*
 * Shows a bottom-anchored payment sheet for one order. The static show method builds the dialog,
 * and the constructor styles the window, fills in the price and wires the buttons. Two row buttons
 * switch between the WeChat and Alipay checkboxes. The pay button reads that choice, calls the
 * matching callback method with the order ID, then closes the sheet.
 */
package com.dalderen.airpodshelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.utils.SizeUtils;

public class SignUpDialog extends Dialog {
    /**
     * Private, so every instance is created through show. The callback may be null, in which case
     * paying only dismisses the sheet.
     */
    private SignUpDialog(@NonNull Context context, String priceText, String orderID, OnSginUpCallback callback) {
        super(context, R.style.BottomInDialogStyle);
        Window window = getWindow();
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_up);
        // Width is the pixel width from SizeUtils and height wraps the layout, so together with
        // the bottom gravity below, the sheet spans the screen along its lower edge.
        window.setLayout(SizeUtils.widthPixels(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_white_top_12r));
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final CheckBox cbWechat = findViewById(R.id.cb_wechat_checked);
        final CheckBox cbAlipay = findViewById(R.id.cb_alipay_checked);

        findViewById(R.id.btn_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row checks its own box and clears the other, so after any row click exactly
                // one payment method is checked.
                cbWechat.setChecked(true);
                cbAlipay.setChecked(false);
            }
        });

        findViewById(R.id.btn_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbWechat.setChecked(false);
                cbAlipay.setChecked(true);
            }
        });

        TextView btnPay = findViewById(R.id.btn_pay);
        btnPay.setText("价格值");
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the WeChat box is read. Any state where it is unchecked, including neither
                // box being checked, goes to the Alipay branch.
                boolean selectedCbWechat = cbWechat.isChecked();
                if(null != callback) {
                    if(selectedCbWechat) {
                        callback.onWechatPay(orderID);
                    } else {
                        callback.onAliPay(orderID);
                    }
                }
                // Dismisses whether or not a callback was supplied.
                dismiss();
            }
        });

        TextView tvPrice = findViewById(R.id.tv_price);
        tvPrice.setText(priceText);
    }

    public static void show(Context context, String priceText, String orderID, OnSginUpCallback callback) {
        new SignUpDialog(context, priceText, orderID, callback).show();
    }

    public interface OnSginUpCallback {
        void onWechatPay(String orderID);
        void onAliPay(String orderID);
    }
}
