/*
 * Bottom selection sheet for the popup-window setting. Its rows come from the auto_pop_items
 * string array, and the checked row is the stored auto-pop code. A tap closes the sheet when
 * isSelectedDismiss is on, then saves the tapped position as the new code. Row positions and
 * stored codes are the same numbers.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;

import java.util.Arrays;
import java.util.List;

public class ConnectedAutoPopSelectDialog extends NormalBottomSelectDialog {
    public ConnectedAutoPopSelectDialog(@NonNull Context context) {
        super(context);

        // Arrays.asList gives a fixed-size list over the resource array, so rows follow the
        // array's order in the resources.
        final String[] items = ResourceUtils.getStringArray(context, R.array.auto_pop_items);
        List<String> eventList = Arrays.asList(items);

        // The code is used directly as a row index. For example, code 1 checks the second entry.
        int connectedAutoPopCode = MediaCacheUtils.getInstance().getConnectedAutoPopCode();

        setItems(eventList)
                .setTitle(ResourceUtils.getString(R.string.str_popup_window))
                .setCheckedPosition(connectedAutoPopCode)
                .addItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog dialog, View view, int position) {
                        if (isSelectedDismiss()) {
                            dismiss();
                        }
                        // The position is saved without any mapping, so reordering the resource
                        // array changes what each stored code means.
                        MediaCacheUtils.getInstance().saveConnectedAutoPopCode(position);
                    }
                });

    }
}
