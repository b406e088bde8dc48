package com.dalderen.airpodshelper.dialog.basedialog;

import android.view.View;

/**
 * Looks up the views of a BaseDialog's layout.
 */
public class ViewHolder {
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public <T extends View> T getView(int viewId) {
        return convertView.findViewById(viewId);
    }
}
