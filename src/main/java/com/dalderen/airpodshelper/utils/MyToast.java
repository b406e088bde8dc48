/*
 * Shows centered custom toasts through the utilcode ToastUtils, using either a success layout or a
 * normal layout, with text given as a string resource id or a literal string.
 */
package com.dalderen.airpodshelper.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.dalderen.airpodshelper.R;

public class MyToast {
    /**
     * Inflates the layout against the application context and sets the text on the view's
     * tv_toast_msg; every layout passed must contain that id, or findViewById returns null and
     * setText throws.
     */
    private static void show(int layout, String msg) {
        View msgView = View.inflate(Utils.getApp(), layout, null);
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msgView);
        TextView msgText = msgView.findViewById(R.id.tv_toast_msg);
        msgText.setText(msg);
    }


    public static void showSucceed(@StringRes int strRes) {
        show(R.layout.layout_toast_succeed, Utils.getApp().getString(strRes));
    }
    public static void showSucceed(String msg) {
        show(R.layout.layout_toast_succeed, msg);
    }

    public static void show(@StringRes int strRes) {
        show(R.layout.layout_toast_nor, Utils.getApp().getString(strRes));
    }

    public static void show(String msg) {
        show(R.layout.layout_toast_nor, msg);
    }

}
