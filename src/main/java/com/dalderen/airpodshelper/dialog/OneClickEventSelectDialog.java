/*
 * Shows a bottom selection list for choosing the media event that a single touch triggers. The
 * stored event id is turned into a list position with EventEnum.obtainItemId to pre-check a row. A
 * click turns the position back into an event code with obtainEventCode and saves it through
 * MediaCacheUtils. The two EventEnum mappings must agree, or the checked row will not match the
 * saved event.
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

public class OneClickEventSelectDialog extends NormalBottomSelectDialog {

    public OneClickEventSelectDialog(@NonNull Context context) {
        super(context);

        List<String> items = Arrays.asList(ResourceUtils.getStringArray(context,R.array.click_event_items));

        int selectedItem = MediaEventManager.EventEnum.obtainItemId(MediaCacheUtils.getInstance().getOneClickEventId());
        setItems(items)
                .setTitle(ResourceUtils.getString(R.string.str_one_touch_control))
                .setCheckedPosition(selectedItem)
                .addItemClickListener(new BottomSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog dialog, View view, int position) {
                        // The dismiss comes first, but the method still goes on to save the chosen
                        // event afterwards.
                        if (isSelectedDismiss()) {
                            OneClickEventSelectDialog.this.dismiss();
                        }
                        int event = MediaEventManager.EventEnum.obtainEventCode(position);
                        MediaCacheUtils.getInstance().saveOneClickEventId(event);
                    }
                });
    }

}
