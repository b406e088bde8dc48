/*
 * Abstract base for dialogs shown in the middle of the screen, built on XPopup's CenterPopupView,
 * with the context passed straight through.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

public abstract class BaseCenterDialog extends CenterPopupView {
    public BaseCenterDialog(@NonNull Context context) {
        super(context);
    }
}
