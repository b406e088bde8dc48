/*
 * Bottom selection sheet that lists the device names from DevicesFactory.DeviceEnum and checks the
 * row whose index equals the stored device code. Tapping a row closes the sheet when
 * isSelectedDismiss is on, then saves the tapped position as the new device code. The list order
 * and the stored code must stay aligned.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.devices.DevicesFactory;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;

import java.util.List;

public class AirpodsTypeSelectDialog extends NormalBottomSelectDialog {
    public AirpodsTypeSelectDialog(@NonNull Context context) {
        super(context);

        List<String> deviceNames = DevicesFactory.DeviceEnum.getNameList();
        // The stored code is passed unchanged as the checked row index. For example, code 2 checks
        // the third name.
        int typeCode = MediaCacheUtils.getInstance().getSelectedDeviceCode();

        setItems(deviceNames)
                .setTitle(ResourceUtils.getString(R.string.str_headset_model))
                .setCheckedPosition(typeCode)
                .addItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog dialog, View view, int position) {
                        // The sheet closes before the save. DialogManager turns this on through
                        // setSelectedDismiss(true).
                        if (isSelectedDismiss()) {
                            dismiss();
                        }
                        MediaCacheUtils.getInstance().saveSelectedDeviceCode(position);
                    }
                });
    }
}
