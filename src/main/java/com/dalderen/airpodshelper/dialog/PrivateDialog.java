/*
 * Builds a first-run consent dialog in code from dialog_private and sends each of its four taps to
 * a caller's listener. The static show method builds the dialog with its three listeners and shows
 * it at once. The listeners are called with no null check, so each must be non-null; a null one
 * fails only when its view is tapped.
 */
package com.dalderen.airpodshelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.dalderen.airpodshelper.R;

/**
 * First-run consent to the service agreement and the privacy policy. Agree and decline close the
 * dialog after calling back; the two links only call back, so the dialog is still there on return.
 */
public class PrivateDialog extends Dialog {

    /**
     * Private; callers go through the static show method.
     */
    private PrivateDialog(@NonNull Context context, OnOkClickListener okListener,
                          OnCancelClickListener cancelListener, OnPrivateClickListener privateListener) {
        super(context);
        Window window = getWindow();
        // Must come before setContentView, since Android refuses window features once content has
        // been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_private);
        // Clears the default dialog frame so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the two buttons close it.
        setCancelable(false);

        // Each of these four ids must exist in dialog_private, or findViewById returns null and
        // the constructor throws when it sets the listener.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okListener.onDialogOkClicked();
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onDialogCancelClicked();
                dismiss();
            }
        });
        findViewById(R.id.tv_fuwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateListener.onFuwuClicked();
            }
        });
        findViewById(R.id.tv_yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateListener.onYinsiClicked();
            }
        });
    }

    public static void show(Context context, OnOkClickListener okListener,
                            OnCancelClickListener cancelListener, OnPrivateClickListener privateListener) {
        new PrivateDialog(context, okListener, cancelListener, privateListener).show();
    }

    public interface OnOkClickListener {
        void onDialogOkClicked();
    }

    public interface OnCancelClickListener {
        void onDialogCancelClicked();
    }

    /**
     * One listener takes both links, so a caller handles the two pages in a single object.
     */
    public interface OnPrivateClickListener {
        void onFuwuClicked();

        void onYinsiClicked();
    }
}
