/*
 * Shows a list of update notes, one string per row, by writing each string into the row's
 * tv_update_item text view.
 */
package com.dalderen.airpodshelper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalderen.airpodshelper.R;

/**
 * 更新内容列表，每行一条说明
 */
public class UpdateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UpdateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_update_item, item);
    }
}
