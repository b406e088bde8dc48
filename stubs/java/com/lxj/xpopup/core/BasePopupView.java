// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (com.lxj:xpopup, not served by any Maven
// registry): a FrameLayout holding the getImplLayoutId() layout, shown as the content of an android.app.Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private boolean shadowBg = true;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /**
     * The popup's content layout, inflated into this view before onCreate(); 0 for none.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Gravity of the popup window on the screen, and whether it spans the screen width.
     */
    abstract int getWindowGravity();

    abstract boolean isFullWidth();

    /**
     * Called once, after the content is inflated and before the popup is first shown.
     */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * Set from XPopup.Builder.hasShadowBg.
     */
    public void setShadowBg(boolean shadowBg) {
        this.shadowBg = shadowBg;
    }

    /**
     * Shows the popup (creating it on the first call) and returns it; subclasses may narrow the
     * return type.
     */
    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    BasePopupView.this.onDismiss();
                }
            });
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(getWindowGravity());
            window.setLayout(isFullWidth() ? WindowManager.LayoutParams.MATCH_PARENT
                    : WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (shadowBg) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setDimAmount(0.5f);
        } else {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (!dialog.isShowing()) {
            dialog.show();
            onShow();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
