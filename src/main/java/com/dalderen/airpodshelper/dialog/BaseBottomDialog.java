/*
 * Abstract base for sheets that slide up from the bottom, built on XPopup's BottomPopupView, with
 * the context passed straight through.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

public abstract class BaseBottomDialog extends BottomPopupView {
    public BaseBottomDialog(@NonNull Context context) {
        super(context);
    }
}
