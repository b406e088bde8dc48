package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice bottom sheet: the items, the title, the checked position and the listeners told of
 * a pick. Subclasses build the list from these and hand their adapter out through getAdapter.
 */
public abstract class BottomSelectDialog extends BaseBottomDialog {

    private List<String> mItems = new ArrayList<>();
    private String mTitle;
    private int mCheckedPosition;
    private boolean mSelectedDismiss;
    private final List<OnItemClickListener> mItemClickListeners = new ArrayList<>();

    public BottomSelectDialog(@NonNull Context context) {
        super(context);
    }

    public abstract BaseQuickAdapter getAdapter();

    public BottomSelectDialog setItems(List<String> items) {
        mItems = items;
        return this;
    }

    public List<String> getItems() {
        return mItems;
    }

    public BottomSelectDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public BottomSelectDialog setCheckedPosition(int checkedPosition) {
        mCheckedPosition = checkedPosition;
        return this;
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    /**
     * Whether a pick closes the sheet (the listeners read it).
     */
    public BottomSelectDialog setSelectedDismiss(boolean selectedDismiss) {
        mSelectedDismiss = selectedDismiss;
        return this;
    }

    public boolean isSelectedDismiss() {
        return mSelectedDismiss;
    }

    public BottomSelectDialog addItemClickListener(OnItemClickListener listener) {
        mItemClickListeners.add(listener);
        return this;
    }

    public List<OnItemClickListener> getItemClickListeners() {
        return mItemClickListeners;
    }

    public interface OnItemClickListener {
        void onItemClick(BottomSelectDialog dialog, View view, int position);
    }
}
