/*
 * Centred XPopup that uses the same deferral as the bottom sheet. apply runs a setter at once
 * after onCreate has set mCreated, and queues it before then; onCreate runs the queue in order and
 * clears it. It has no lifecycle listener, and show always uses a default builder.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Centred popup showing the layout given by setLayout. The view setters are keyed by view id; those
 * called before the popup is created are kept and applied, in call order, when it is created.
 */
public class NormalCenterDialog extends CenterPopupView {

    private int mLayoutId;
    private boolean mCreated;
    private final List<Runnable> mPendingActions = new ArrayList<>();

    public NormalCenterDialog(@NonNull Context context) {
        super(context);
    }

    public NormalCenterDialog setLayout(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return mLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mCreated = true;
        for (Runnable action : mPendingActions) {
            action.run();
        }
        mPendingActions.clear();
    }

    private NormalCenterDialog apply(Runnable action) {
        if (mCreated) {
            action.run();
        } else {
            mPendingActions.add(action);
        }
        return this;
    }

    public NormalCenterDialog setText(int id, CharSequence text) {
        // The TextView cast happens when the action runs, so a wrong view type under that id fails
        // then, possibly inside onCreate, not at the call.
        return apply(() -> ((TextView) findViewById(id)).setText(text));
    }

    public NormalCenterDialog setVisibility(int id, int visibility) {
        return apply(() -> findViewById(id).setVisibility(visibility));
    }

    public NormalCenterDialog setOnClickListener(int id, View.OnClickListener listener) {
        return apply(() -> findViewById(id).setOnClickListener(listener));
    }

    @Override
    public NormalCenterDialog show() {
        // The builder is not kept; asCustom only has to attach its default settings to this view
        // before super.show().
        new XPopup.Builder(getContext()).asCustom(this);
        super.show();
        return this;
    }
}
