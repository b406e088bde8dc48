/*
 * Bottom selection sheet that picks the action for a four-touch gesture. It follows the same flow
 * as the double-touch sheet: it maps the stored event code to a checked row, closes on a tap when
 * isSelectedDismiss is on and stops when a VIP is required but missing. Otherwise it maps the
 * tapped row back to an event code and saves it in the four-click slot.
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

public class FourClickEventSelectDialog extends NormalBottomSelectDialog {
    public FourClickEventSelectDialog(@NonNull Context context) {
        super(context);

        final String[] items = ResourceUtils.getStringArray(context, R.array.click_event_items);
        List<String> eventList = Arrays.asList(items);

        int clickEventId = MediaCacheUtils.getInstance().getFourClickEventId();
        // Converts the stored event code to the row index to check, because rows and codes are
        // different numbering schemes.
        int selectedItemId = MediaEventManager.EventEnum.obtainItemId(clickEventId);

        setItems(eventList)
                .setTitle(ResourceUtils.getString(R.string.str_four_touch_control))
                .setCheckedPosition(selectedItemId)
                .addItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog dialog, View view, int position) {
                        if (isSelectedDismiss()) {
                            dismiss();
                        }
                        // The VIP check here goes through UserDataCache.checkVip. The sheet has
                        // already been dismissed when this check returns.
                        if (isNeedVip && !UserDataCache.checkVip()) {
                            return;
                        }
                        // The row is converted to an event code before it is saved, so
                        // getFourClickEventId later returns a code rather than a position.
                        int eventId = MediaEventManager.EventEnum.obtainEventCode(position);
                        MediaCacheUtils.getInstance().saveFourClickEventId(eventId);
                    }
                });

    }
}
