package com.dalderen.airpodshelper.dialog.basedialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalderen.airpodshelper.utils.DensityUtils;

/**
 * Dialog fragment showing setUpLayoutId(): the subclass fills it in convertView. The dialog is as
 * wide as the screen less the margin on each side; setOutCancel(false) makes it non-cancellable.
 */
public abstract class BaseDialog extends DialogFragment {

    protected Context mContext;
    private int mMargin;
    private boolean mOutCancel = true;

    public abstract int setUpLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setUpLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // convertView has set the margin and the cancel flag by now.
        setCancelable(mOutCancel);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.getScreenW(mContext) - 2 * mMargin;
        window.setAttributes(params);
    }

    /**
     * Whether a tap outside or the back key closes the dialog.
     */
    public BaseDialog setOutCancel(boolean outCancel) {
        mOutCancel = outCancel;
        return this;
    }

    /**
     * Left and right margin in px.
     */
    public BaseDialog setMargin(int margin) {
        mMargin = margin;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        super.show(manager, getClass().getSimpleName());
        return this;
    }
}
