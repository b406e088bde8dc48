/*
 * Assigns the twelve @BindView fields of FloatBluetoothConnectionActivity by looking up their IDs
 * in a root view, and clears them again in unbind. The activity constructor uses the window's
 * decor view as that root; the two-argument constructor accepts any root view.
 */
package com.dalderen.airpodshelper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalderen.airpodshelper.R;

public class FloatBluetoothConnectionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that to detect a second call.
   */
  private FloatBluetoothConnectionActivity target;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * window.
   */
  @UiThread
  public FloatBluetoothConnectionActivity_ViewBinding(FloatBluetoothConnectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloatBluetoothConnectionActivity_ViewBinding(FloatBluetoothConnectionActivity target,
      View source) {
    // Each lookup fails with an exception if the ID is missing from the layout or the view is not
    // of the given type; the quoted field name goes into that message.
    this.target = target;

    target.mClConnectionPop = Utils.findRequiredViewAsType(source, R.id.cl_connection_pop, "field 'mClConnectionPop'", ConstraintLayout.class);
    target.mClTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'mClTitle'", ConstraintLayout.class);
    target.mTvBluetoothName = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_name, "field 'mTvBluetoothName'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mClBattery = Utils.findRequiredViewAsType(source, R.id.cl_battery, "field 'mClBattery'", ConstraintLayout.class);
    target.mTvElectricityLeft = Utils.findRequiredViewAsType(source, R.id.tv_electricity_left, "field 'mTvElectricityLeft'", TextView.class);
    target.mTvElectricityRight = Utils.findRequiredViewAsType(source, R.id.tv_electricity_right, "field 'mTvElectricityRight'", TextView.class);
    // The tv_electricity_point_ositions and iv_power_point_ositions IDs feed the case battery
    // fields.
    target.mTvElectricityCase = Utils.findRequiredViewAsType(source, R.id.tv_electricity_point_ositions, "field 'mTvElectricityCase'", TextView.class);
    target.mTvDisconnectedHint = Utils.findRequiredViewAsType(source, R.id.tv_disconnected_hint, "field 'mTvDisconnectedHint'", TextView.class);
    target.mIvPowerLeft = Utils.findRequiredViewAsType(source, R.id.iv_power_left, "field 'mIvPowerLeft'", ImageView.class);
    target.mIvPowerRight = Utils.findRequiredViewAsType(source, R.id.iv_power_right, "field 'mIvPowerRight'", ImageView.class);
    target.mIvPowerCase = Utils.findRequiredViewAsType(source, R.id.iv_power_point_ositions, "field 'mIvPowerCase'", ImageView.class);
  }

  /**
   * Unbinding twice throws IllegalStateException. After unbind, the activity's view fields are
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FloatBluetoothConnectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClConnectionPop = null;
    target.mClTitle = null;
    target.mTvBluetoothName = null;
    target.mIvClose = null;
    target.mClBattery = null;
    target.mTvElectricityLeft = null;
    target.mTvElectricityRight = null;
    target.mTvElectricityCase = null;
    target.mTvDisconnectedHint = null;
    target.mIvPowerLeft = null;
    target.mIvPowerRight = null;
    target.mIvPowerCase = null;
  }
}
