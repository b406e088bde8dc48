/*
 * Bottom selection sheet that picks the action for a double touch. The rows come from
 * click_event_items. MediaEventManager.EventEnum converts between a stored event code and a row
 * index in both directions. On a tap, the sheet closes first when isSelectedDismiss is on. It then
 * stops if a VIP is required and the user is not one, and otherwise stores the event code for the
 * tapped row.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.controller.MediaEventManager;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;
import com.dalderen.airpodshelper.utils.UserDataCache;

import java.util.Arrays;
import java.util.List;

public class DoubleClickEventSelectDialog extends NormalBottomSelectDialog {
    public DoubleClickEventSelectDialog(@NonNull Context context) {
        super(context);

        final String[] items = ResourceUtils.getStringArray(context, R.array.click_event_items);
        List<String> eventList = Arrays.asList(items);

        int clickEventId = MediaCacheUtils.getInstance().getDoubleClickEventId();
        // Stored values are event codes, not row indexes, so they are mapped to a row before the
        // checkmark is set.
        int selectedItemId = MediaEventManager.EventEnum.obtainItemId(clickEventId);

        setItems(eventList)
                .setTitle(ResourceUtils.getString(R.string.str_double_touch_control))
                .setCheckedPosition(selectedItemId)
                .addItemClickListener(new BottomSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog dialog, View view, int position) {
                        if (isSelectedDismiss()) {
                            dismiss();
                        }
                        // Because dismissal happens above, a user who is not a VIP sees the sheet
                        // close while the earlier code stays saved.
                        if (isNeedVip && !UserDataCache.isVip()) {

                            return;
                        }
                        // The row is mapped back to an event code, so the saved value does not
                        // depend on the order of the array.
                        int eventId = MediaEventManager.EventEnum.obtainEventCode(position);
                        MediaCacheUtils.getInstance().saveDoubleClickEventId(eventId);
                    }
                });

    }
}
