/*
 * Connects an InterfaceFragment to the views in its inflated layout, and later disconnects them.
 * The constructor looks up each required view by id in source, casts it to the field's type and
 * stores it in the fragment. For five clickable views it also installs a debouncing listener that
 * sends every click to the fragment's single onViewClicked(View). Those five views are also kept
 * in this object's own fields, so unbind can detach their listeners after it clears the fragment's
 * fields. The constructor runs on the UI thread once per view tree, and unbind may be called only
 * once after it.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.airpodshelper.R;

public class InterfaceFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private InterfaceFragment target;

    /**
     * Clickable views are held here only so unbind can remove their listeners. popup_line and
     * hide_app have no fragment field, so these fields are the only references to them.
     */
    private View view7f090096;
    private View view7f0901a7;
    private View view7f090230;
    private View view7f0901c5;
    private View view7f090115;

    @UiThread
    public InterfaceFragment_ViewBinding(final InterfaceFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field when the id is absent
        // from source. A layout missing any of these ids therefore fails at bind time rather than
        // later with a null field.
        target.mIvJiaoBiao1 = Utils.findRequiredViewAsType(source, R.id.iv_jiaobiao_1, "field 'mIvJiaoBiao1'", ImageView.class);
        target.mIvJiaoBiao2 = Utils.findRequiredViewAsType(source, R.id.iv_jiaobiao_2, "field 'mIvJiaoBiao2'", ImageView.class);
        target.iv_jiaobiao_speak = Utils.findRequiredViewAsType(source, R.id.iv_jiaobiao_speak, "field 'iv_jiaobiao_speak'", ImageView.class);
        target.iv_mic_listener_pro = Utils.findRequiredViewAsType(source, R.id.iv_mic_listener_pro, "field 'iv_mic_listener_pro'", ImageView.class);
        // A view that is both a field and a click target is found once as a plain View and then
        // cast, so the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.cl_theme_model, "field 'mClThemeModel' and method 'onViewClicked'");
        target.mClThemeModel = Utils.castView(view, R.id.cl_theme_model, "field 'mClThemeModel'", ConstraintLayout.class);
        view7f090096 = view;
        // DebouncingOnClickListener drops rapid repeat clicks. Every handler calls the one
        // onViewClicked, which must tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvHeadsetModel = Utils.findRequiredViewAsType(source, R.id.tv_headset_model, "field 'mTvHeadsetModel'", TextView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.notification_line, "field 'notificationLine' and method 'onViewClicked'");
        target.notificationLine = Utils.castView(view, R.id.notification_line, "field 'notificationLine'", ConstraintLayout.class);
        view7f0901a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.Sw_isYin = Utils.findRequiredViewAsType(source, R.id.Sw_isYin, "field 'Sw_isYin'", Switch.class);
        view = Utils.findRequiredView(source, R.id.speak_cl, "field 'speak_cl' and method 'onViewClicked'");
        target.speak_cl = Utils.castView(view, R.id.speak_cl, "field 'speak_cl'", ConstraintLayout.class);
        view7f090230 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.Sw_is_speak = Utils.findRequiredViewAsType(source, R.id.Sw_is_speak, "field 'Sw_is_speak'", Switch.class);
        target.mic_listener_cl = Utils.findRequiredViewAsType(source, R.id.mic_listener_cl, "field 'mic_listener_cl'", ConstraintLayout.class);
        target.Sw_is_mic = Utils.findRequiredViewAsType(source, R.id.Sw_is_mic, "field 'Sw_is_mic'", Switch.class);
        // popup_line and hide_app are click-only: no fragment field is set, only the listener.
        view = Utils.findRequiredView(source, R.id.popup_line, "method 'onViewClicked'");
        view7f0901c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hide_app, "method 'onViewClicked'");
        view7f090115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InterfaceFragment target = this.target;
        // A second unbind finds target null and throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvJiaoBiao1 = null;
        target.mIvJiaoBiao2 = null;
        target.iv_jiaobiao_speak = null;
        target.iv_mic_listener_pro = null;
        target.mClThemeModel = null;
        target.mTvHeadsetModel = null;
        target.mIvClose = null;
        target.notificationLine = null;
        target.Sw_isYin = null;
        target.speak_cl = null;
        target.Sw_is_speak = null;
        target.mic_listener_cl = null;
        target.Sw_is_mic = null;

        // Listeners are removed so the views no longer hold anonymous classes that reference the
        // fragment.
        view7f090096.setOnClickListener(null);
        view7f090096 = null;
        view7f0901a7.setOnClickListener(null);
        view7f0901a7 = null;
        view7f090230.setOnClickListener(null);
        view7f090230 = null;
        view7f0901c5.setOnClickListener(null);
        view7f0901c5 = null;
        view7f090115.setOnClickListener(null);
        view7f090115 = null;
    }
}
