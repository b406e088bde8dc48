/*
 * Binds a MyFragment to the views of its inflated layout and releases them again. The constructor
 * finds each required view by id and stores seven of them in the fragment's fields after casting
 * them to each field's type. It also attaches a debouncing listener to ten views, and each
 * listener sends every click to the fragment's single onViewClicked(View). Every clickable view is
 * also held in a field here, so unbind can remove its listener after clearing the fragment's
 * fields. linkService is stored as a field only and gets no listener. The constructor runs on the
 * UI thread, and unbind may be called once.
 */
package com.dalderen.airpodshelper.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.airpodshelper.R;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Bound fragment. unbind clears it, which lets a repeated unbind be detected.
     */
    private MyFragment target;

    /**
     * One field per clickable view, ten in all, used only to detach listeners in unbind. The
     * relative1 to relative4 views are reachable only through these fields.
     */
    private View view7f090131;
    private View view7f0901f7;
    private View view7f0901d6;
    private View view7f0903b6;
    private View view7f0903b5;
    private View view7f0903be;
    private View view7f0901f1;
    private View view7f0901f4;
    private View view7f0901f5;
    private View view7f0901f6;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with the quoted description when the id is
        // missing, so the fragment cannot bind to a layout that lacks any of these views.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        // The view found above is cast and stored, so the fragment field and the listener share
        // one instance.
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        view7f090131 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick. Every
        // handler here calls the same method, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative5, "field 'relative5' and method 'onViewClicked'");
        target.relative5 = Utils.castView(view, R.id.relative5, "field 'relative5'", ConstraintLayout.class);
        view7f0901f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // linkService is found and typed in one call because it needs no click handler.
        target.linkService = Utils.findRequiredViewAsType(source, R.id.link_service, "field 'linkService'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pro_vip_bg, "field 'pro_vip_bg' and method 'onViewClicked'");
        target.pro_vip_bg = Utils.castView(view, R.id.pro_vip_bg, "field 'pro_vip_bg'", ImageView.class);
        view7f0901d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onViewClicked'");
        target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", ImageView.class);
        view7f0903b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_name, "field 'user_name' and method 'onViewClicked'");
        target.user_name = Utils.castView(view, R.id.user_name, "field 'user_name'", TextView.class);
        view7f0903b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_tag, "field 'vip_tag' and method 'onViewClicked'");
        target.vip_tag = Utils.castView(view, R.id.vip_tag, "field 'vip_tag'", TextView.class);
        view7f0903be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // relative1 to relative4 are click-only: no fragment field is set, only the listener.
        view = Utils.findRequiredView(source, R.id.relative1, "method 'onViewClicked'");
        view7f0901f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative2, "method 'onViewClicked'");
        view7f0901f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative3, "method 'onViewClicked'");
        view7f0901f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative4, "method 'onViewClicked'");
        view7f0901f6 = view;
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
        MyFragment target = this.target;
        // Throws on a second call, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled so it holds no views after unbind.
        target.ivClose = null;
        target.relative5 = null;
        target.linkService = null;
        target.pro_vip_bg = null;
        target.user_img = null;
        target.user_name = null;
        target.vip_tag = null;

        // Each listener is removed before its reference is dropped. This breaks the link from the
        // view back to the fragment through the anonymous listener.
        view7f090131.setOnClickListener(null);
        view7f090131 = null;
        view7f0901f7.setOnClickListener(null);
        view7f0901f7 = null;
        view7f0901d6.setOnClickListener(null);
        view7f0901d6 = null;
        view7f0903b5.setOnClickListener(null);
        view7f0903b5 = null;
        view7f0903b6.setOnClickListener(null);
        view7f0903b6 = null;
        view7f0903be.setOnClickListener(null);
        view7f0903be = null;
        view7f0901f1.setOnClickListener(null);
        view7f0901f1 = null;
        view7f0901f4.setOnClickListener(null);
        view7f0901f4 = null;
        view7f0901f5.setOnClickListener(null);
        view7f0901f5 = null;
        view7f0901f6.setOnClickListener(null);
        view7f0901f6 = null;
    }
}
