/*
 * Binds FindHeadsetActivity's views: the constructor looks up the map, back button, title and
 * device list in the given root (the window's decor view by default), failing if any is missing,
 * and wires the back button to the activity's onClick through a debouncing listener. unbind clears
 * those fields and the listener, and a second call throws.
 */
package com.dalderen.airpodshelper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.airpodshelper.R;
import com.tencent.tencentmap.mapsdk.map.MapView;

public class FindHeadsetActivity_ViewBinding implements Unbinder {
  private FindHeadsetActivity target;

  /**
   * Kept so unbind can take the click listener off the back button.
   */
  private View view7f0a00d4;

  @UiThread
  public FindHeadsetActivity_ViewBinding(FindHeadsetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindHeadsetActivity_ViewBinding(final FindHeadsetActivity target, View source) {
    this.target = target;

    View view;
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0a00d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'mRvDevices'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindHeadsetActivity target = this.target;
    // A null target means unbind already ran, so repeated calls fail instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map = null;
    target.mIvBack = null;
    target.mTitle = null;
    target.mRvDevices = null;

    view7f0a00d4.setOnClickListener(null);
    view7f0a00d4 = null;
  }
}
