/*
 * Lets the user pick the action for a triple touch from a bottom list built from the
 * click_event_items array. Stored values are event codes, not list positions. The constructor
 * passes the saved code through MediaEventManager.EventEnum.obtainItemId to get the row to check,
 * and a tap passes the position through obtainEventCode before saving.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.controller.MediaEventManager;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;

import java.util.Arrays;
import java.util.List;

public class ThreeClickEventSelectDialog extends NormalBottomSelectDialog {

    public ThreeClickEventSelectDialog(@NonNull Context context) {
        super(context);
        List<String> listNames = Arrays.asList(ResourceUtils.getStringArray(context, R.array.click_event_items));
        int threeClickEventId = MediaCacheUtils.getInstance().getThreeClickEventId();
        // The checked row comes from this conversion, not from the raw stored code, so the array
        // order and the EventEnum mapping must stay in step.
        int itemId = MediaEventManager.EventEnum.obtainItemId(threeClickEventId);
        setItems(listNames)
                .setTitle(ResourceUtils.getString(R.string.str_three_touch_control))
                .setCheckedPosition(itemId)
                .addItemClickListener(new BottomSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog dialog, View itemView, int position) {
                        if (isSelectedDismiss()) {
                            dismiss();
                        }
                        // Converts back to code form, so the saved value goes through obtainItemId
                        // again the next time the dialog opens.
                        int clickEventCode = MediaEventManager.EventEnum.obtainEventCode(position);
                        MediaCacheUtils.getInstance().saveThreeClickEventId(clickEventCode);
                    }
                });
    }
}
