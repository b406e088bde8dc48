/*
 * Bottom sheet whose constructor only sets the title. DialogManager.showvImgDialog supplies the
 * image, the VIP flag and dismissal through inherited setters.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

public class ImgTagDialog extends NormalBottomSelectDialog {
    public ImgTagDialog(@NonNull Context context, String title) {
        super(context);
        setTitle(title);
    }
}
