/*
 * Connects a BehaviorFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by resource id under the given root and stores it straight into
 * the fragment's package-visible fields. It fails at once if any id is missing or a view has the
 * wrong type. unbind reverses this by nulling every one of those fields and dropping the fragment
 * reference, so it succeeds once per binding and a second call throws.
 */
package com.dalderen.airpodshelper.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalderen.airpodshelper.R;

public class BehaviorFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private BehaviorFragment target;

    /**
     * Must run on the UI thread, as the annotation states, since it reads the view tree; source is
     * the root view that the ids are searched under.
     */
    @UiThread
    public BehaviorFragment_ViewBinding(BehaviorFragment target, View source) {
        this.target = target;

        // Each lookup passes a description such as "field 'mIvClose'", used only in the exception
        // message when the id is absent or the view is not of the requested class, so a layout
        // that drops or retypes any of these views fails here rather than with a later
        // NullPointerException.
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mIvJiaoBiao1 = Utils.findRequiredViewAsType(source, R.id.iv_jiaobiao_1, "field 'mIvJiaoBiao1'", ImageView.class);
        target.mIvJiaoBiao2 = Utils.findRequiredViewAsType(source, R.id.iv_jiaobiao_2, "field 'mIvJiaoBiao2'", ImageView.class);
        target.mIvJiaoBiao3 = Utils.findRequiredViewAsType(source, R.id.iv_jiaobiao_3, "field 'mIvJiaoBiao3'", ImageView.class);
        target.mIvJiaoBiao4 = Utils.findRequiredViewAsType(source, R.id.iv_jiaobiao_4, "field 'mIvJiaoBiao4'", ImageView.class);
        target.mIvJiaoBiao5 = Utils.findRequiredViewAsType(source, R.id.iv_jiaobiao_5, "field 'mIvJiaoBiao5'", ImageView.class);
        target.mIvJiaoBiao6 = Utils.findRequiredViewAsType(source, R.id.iv_jiaobiao_6, "field 'mIvJiaoBiao6'", ImageView.class);
        target.mClDeviceSelect = Utils.findRequiredViewAsType(source, R.id.cl_device_select, "field 'mClDeviceSelect'", ConstraintLayout.class);
        target.mClAutoPop = Utils.findRequiredViewAsType(source, R.id.cl_auto_pop, "field 'mClAutoPop'", ConstraintLayout.class);
        target.mClOneTouch = Utils.findRequiredViewAsType(source, R.id.cl_one_touch, "field 'mClOneTouch'", ConstraintLayout.class);
        target.mClDoubleTouch = Utils.findRequiredViewAsType(source, R.id.cl_double_touch, "field 'mClDoubleTouch'", ConstraintLayout.class);
        target.mClThreeTouch = Utils.findRequiredViewAsType(source, R.id.cl_three_touch, "field 'mClThreeTouch'", ConstraintLayout.class);
        target.mClFourTouch = Utils.findRequiredViewAsType(source, R.id.cl_four_touch, "field 'mClFourTouch'", ConstraintLayout.class);
        // in_ear_test, switch_ear_detection and switch_filter keep their snake_case field names;
        // each assignment must match the name the fragment declares, so renaming a field there
        // needs the same change here.
        target.in_ear_test = Utils.findRequiredViewAsType(source, R.id.in_ear_test, "field 'in_ear_test'", ConstraintLayout.class);
        target.mClFindHeadset = Utils.findRequiredViewAsType(source, R.id.cl_find_headset, "field 'mClFindHeadset'", ConstraintLayout.class);
        target.mTvHeadsetModel = Utils.findRequiredViewAsType(source, R.id.tv_headset_model, "field 'mTvHeadsetModel'", TextView.class);
        target.mTvOneTouchControl = Utils.findRequiredViewAsType(source, R.id.tv_one_touch_control, "field 'mTvOneTouchControl'", TextView.class);
        target.mTvDoubleTouchControl = Utils.findRequiredViewAsType(source, R.id.tv_double_touch_control, "field 'mTvDoubleTouchControl'", TextView.class);
        target.mTvThreeTouchControl = Utils.findRequiredViewAsType(source, R.id.tv_three_touch_control, "field 'mTvThreeTouchControl'", TextView.class);
        target.mTvFourTouchControl = Utils.findRequiredViewAsType(source, R.id.tv_four_touch_control, "field 'mTvFourTouchControl'", TextView.class);
        target.mTvPopupWindowHint = Utils.findRequiredViewAsType(source, R.id.tv_popup_window_hint, "field 'mTvPopupWindowHint'", TextView.class);
        target.switch_ear_detection = Utils.findRequiredViewAsType(source, R.id.switch_ear_detection, "field 'switch_ear_detection'", Switch.class);
        target.switch_filter = Utils.findRequiredViewAsType(source, R.id.switch_filter, "field 'switch_filter'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BehaviorFragment target = this.target;
        // Reading the field into a local and checking it first makes unbind one-shot: the second
        // call sees null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be garbage-collected while the fragment object lives
        // on, and any later access fails with a null instead of touching a stale view.
        target.mIvClose = null;
        target.mIvJiaoBiao1 = null;
        target.mIvJiaoBiao2 = null;
        target.mIvJiaoBiao3 = null;
        target.mIvJiaoBiao4 = null;
        target.mIvJiaoBiao5 = null;
        target.mIvJiaoBiao6 = null;
        target.mClDeviceSelect = null;
        target.mClAutoPop = null;
        target.mClOneTouch = null;
        target.mClDoubleTouch = null;
        target.mClThreeTouch = null;
        target.mClFourTouch = null;
        target.in_ear_test = null;
        target.mClFindHeadset = null;
        target.mTvHeadsetModel = null;
        target.mTvOneTouchControl = null;
        target.mTvDoubleTouchControl = null;
        target.mTvThreeTouchControl = null;
        target.mTvFourTouchControl = null;
        target.mTvPopupWindowHint = null;
        target.switch_ear_detection = null;
        target.switch_filter = null;
    }
}
