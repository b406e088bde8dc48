/*
 * Builds an XPopup bottom sheet from a layout id with chainable setters. Each setter goes through
 * apply, which checks mCreated and either runs the action or adds it to mPendingActions.
 * getImplLayoutId returns mLayoutId, which stays 0 until setLayout is called, so setLayout has to
 * come before show.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet showing the layout given by setLayout. The view setters are keyed by view id; those
 * called before the sheet is created are kept and applied, in call order, when it is created, and
 * the LifecycleListener runs after them.
 */
public class NormalBottomDialog extends BottomPopupView {

    private int mLayoutId;
    /**
     * Stays false until onCreate; apply reads it to decide whether a setter runs now or waits.
     */
    private boolean mCreated;
    private final List<Runnable> mPendingActions = new ArrayList<>();
    private LifecycleListener mLifecycleListener;

    public NormalBottomDialog(@NonNull Context context) {
        super(context);
    }

    public NormalBottomDialog setLayout(int layoutId) {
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
        // Runs the waiting setters in the order they were added. The list is then cleared, so a
        // later onCreate cannot run them twice.
        for (Runnable action : mPendingActions) {
            action.run();
        }
        mPendingActions.clear();
        if (mLifecycleListener != null) {
            mLifecycleListener.onCreate(this);
        }
    }

    private NormalBottomDialog apply(Runnable action) {
        // For example, setText(id, "A") before show is queued, while the same call after onCreate
        // runs at once. Both return this dialog for chaining.
        if (mCreated) {
            action.run();
        } else {
            mPendingActions.add(action);
        }
        return this;
    }

    /**
     * The view with this id, or null before the sheet is created.
     */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public NormalBottomDialog setText(int id, CharSequence text) {
        // The TextView cast happens when the action runs. A view of another type under that id
        // throws ClassCastException then, possibly inside onCreate, not at the setText call.
        return apply(() -> this.<TextView>getView(id).setText(text));
    }

    public NormalBottomDialog setOnClickListener(int id, View.OnClickListener listener) {
        return apply(() -> getView(id).setOnClickListener(listener));
    }

    public NormalBottomDialog setSeekBarMax(int id, int max) {
        return apply(() -> this.<SeekBar>getView(id).setMax(max));
    }

    public NormalBottomDialog setProgress(int id, int progress) {
        return apply(() -> this.<SeekBar>getView(id).setProgress(progress));
    }

    public NormalBottomDialog setOnSeekBarChangeListener(int id, SeekBar.OnSeekBarChangeListener listener) {
        return apply(() -> this.<SeekBar>getView(id).setOnSeekBarChangeListener(listener));
    }

    public NormalBottomDialog setSwitchOnCheckedChangeListener(int id, CompoundButton.OnCheckedChangeListener listener) {
        return apply(() -> this.<CompoundButton>getView(id).setOnCheckedChangeListener(listener));
    }

    public NormalBottomDialog setRadioGroupOnCheckedChangeListener(int id, RadioGroup.OnCheckedChangeListener listener) {
        return apply(() -> this.<RadioGroup>getView(id).setOnCheckedChangeListener(listener));
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        mLifecycleListener = lifecycleListener;
    }

    @Override
    public NormalBottomDialog show() {
        // Uses a default builder; call show(builder) to pass popup options.
        return show(new XPopup.Builder(getContext()));
    }

    public NormalBottomDialog show(XPopup.Builder builder) {
        // asCustom attaches the builder's settings to this view, which is why it has to run before
        // super.show().
        builder.asCustom(this);
        super.show();
        return this;
    }

    public interface LifecycleListener {
        /**
         * Called on each onCreate after the waiting setters, so the listener sees every value set
         * before show.
         */
        void onCreate(NormalBottomDialog dialog);
    }
}
