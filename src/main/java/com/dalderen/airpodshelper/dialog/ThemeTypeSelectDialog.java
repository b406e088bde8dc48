/*
 * Builds a bottom list of skin names whose checked row is the stored theme model id, and on a tap
 * stores the tapped position as the new theme model id. Because the saved value is the raw
 * position, the order of SkinUtils.Skin.getNameList and the stored ids must match one to one.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;
import com.dalderen.airpodshelper.utils.SkinUtils;

import java.util.List;

public class ThemeTypeSelectDialog extends NormalBottomSelectDialog {

    public ThemeTypeSelectDialog(@NonNull Context context) {
        super(context);
        List<String> listNames = SkinUtils.Skin.getNameList();
        int themeModelId = DisplayCacheUtils.getInstance().getThemeModelId();
        setItems(listNames)
                .setTitle(ResourceUtils.getString(R.string.str_theme_model))
                .setCheckedPosition(themeModelId)
                .addItemClickListener(new BottomSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog dialog, View itemView, int position) {
                        if (isSelectedDismiss()) {
                            dismiss();
                        }
                        // Saved after the optional dismiss. Tapping position 2 stores 2, which
                        // setCheckedPosition then shows as the checked row on the next open.
                        DisplayCacheUtils.getInstance().saveThemeModelId(position);
                    }
                });
    }
}
