/*
 * Wires the views of the MainNewActivity screen into that activity's fields and routes their
 * clicks to its handler, using ButterKnife's Unbinder contract. The constructor runs once, on the
 * UI thread: it looks up each view by resource id, casts it to the field's declared type and
 * stores it on the target. For the 17 clickable rows it also installs a debouncing listener that
 * forwards every click to the single target.onViewClicked(View). unbind() reverses that work: it
 * nulls all 40 target fields and detaches those 17 listeners, and it may be called only once.
 */
package com.dalderen.airpodshelper.activity;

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

public class MainNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until the first unbind(), and
   * unbind() uses it as its "already cleared" flag.
   */
  private MainNewActivity target;

  /**
   * Each xxxBound field keeps the exact view that received a click listener, so that unbind() can
   * detach it. Only views wired to onViewClicked get one, which is why there are 17 of these
   * against 40 bound target fields.
   */
  private View userClBound;

  private View cancelBound;

  private View headsetModelClBound;

  private View popupWindowClBound;

  private View doubleTouchControlClBound;

  private View threeTouchControlClBound;

  private View fourTouchControlClBound;

  private View findMyHeadphonesClBound;

  private View themeModelClBound;

  private View notificationSettingsClBound;

  private View popupWindowSettingsClBound;

  private View widgetSettingsClBound;

  private View hiddenFromTheTaskClBound;

  private View speakNotificationClBound;

  private View proVipTagClBound;

  private View checkVersionClBound;

  private View privacyServiceAgreementClBound;

  /**
   * Convenience form for an activity. It searches from the window's decor view, so the activity's
   * content must already be set, or every required lookup below fails.
   */
  @UiThread
  public MainNewActivity_ViewBinding(MainNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainNewActivity_ViewBinding(final MainNewActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast into a field and its
    // listener registration.
    View view;
    // Clickable rows are fetched as a plain View and then cast separately, because the same
    // reference is needed untyped for the Bound field and the listener. The description string
    // names both the field and the method, so a missing id reports both dependents.
    view = Utils.findRequiredView(source, R.id.user_cl, "field 'user_cl' and method 'onViewClicked'");
    target.user_cl = Utils.castView(view, R.id.user_cl, "field 'user_cl'", ConstraintLayout.class);
    userClBound = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still being handled, then re-enables clicks on the next main-thread loop. A
    // rapid double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable row forwards to the same handler with the clicked view, so the activity
        // has to tell rows apart by that view, for example by its id.
        target.onViewClicked(clicked);
      }
    });
    // Display-only views go through findRequiredViewAsType, which combines the lookup and the type
    // check. A view whose id exists but whose class is not ImageView or TextView fails here with
    // the field description.
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.vip_tag = Utils.findRequiredViewAsType(source, R.id.vip_tag, "field 'vip_tag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    cancelBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.headset_model_cl, "field 'headset_model_cl' and method 'onViewClicked'");
    target.headset_model_cl = Utils.castView(view, R.id.headset_model_cl, "field 'headset_model_cl'", ConstraintLayout.class);
    headsetModelClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_headset_model = Utils.findRequiredViewAsType(source, R.id.tv_headset_model, "field 'tv_headset_model'", TextView.class);
    view = Utils.findRequiredView(source, R.id.popup_window_cl, "field 'popup_window_cl' and method 'onViewClicked'");
    target.popup_window_cl = Utils.castView(view, R.id.popup_window_cl, "field 'popup_window_cl'", ConstraintLayout.class);
    popupWindowClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.popup_window_model = Utils.findRequiredViewAsType(source, R.id.popup_window_model, "field 'popup_window_model'", TextView.class);
    view = Utils.findRequiredView(source, R.id.double_touch_control_cl, "field 'double_touch_control_cl' and method 'onViewClicked'");
    target.double_touch_control_cl = Utils.castView(view, R.id.double_touch_control_cl, "field 'double_touch_control_cl'", ConstraintLayout.class);
    doubleTouchControlClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // A row's "_pro" ImageView and its "_model" TextView are bound as separate fields inside the
    // clickable row, so the activity can update them without getting a click from them.
    target.double_touch_control_pro = Utils.findRequiredViewAsType(source, R.id.double_touch_control_pro, "field 'double_touch_control_pro'", ImageView.class);
    target.double_touch_control_model = Utils.findRequiredViewAsType(source, R.id.double_touch_control_model, "field 'double_touch_control_model'", TextView.class);
    view = Utils.findRequiredView(source, R.id.three_touch_control_cl, "field 'three_touch_control_cl' and method 'onViewClicked'");
    target.three_touch_control_cl = Utils.castView(view, R.id.three_touch_control_cl, "field 'three_touch_control_cl'", ConstraintLayout.class);
    threeTouchControlClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.three_touch_control_model = Utils.findRequiredViewAsType(source, R.id.three_touch_control_model, "field 'three_touch_control_model'", TextView.class);
    view = Utils.findRequiredView(source, R.id.four_touch_control_cl, "field 'four_touch_control_cl' and method 'onViewClicked'");
    target.four_touch_control_cl = Utils.castView(view, R.id.four_touch_control_cl, "field 'four_touch_control_cl'", ConstraintLayout.class);
    fourTouchControlClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.four_touch_control_pro = Utils.findRequiredViewAsType(source, R.id.four_touch_control_pro, "field 'four_touch_control_pro'", ImageView.class);
    target.four_touch_control_model = Utils.findRequiredViewAsType(source, R.id.four_touch_control_model, "field 'four_touch_control_model'", TextView.class);
    // The equipment filter row is bound as a field but gets no listener here, unlike the other
    // "_cl" rows. Any interaction with it or with its Switch has to be set up by the activity
    // itself.
    target.equipment_filter_cl = Utils.findRequiredViewAsType(source, R.id.equipment_filter_cl, "field 'equipment_filter_cl'", ConstraintLayout.class);
    // The Switch fields get no listeners from this binding. Toggle handling for them, if any,
    // lives in the activity.
    target.equipment_filter_switch = Utils.findRequiredViewAsType(source, R.id.equipment_filter_switch, "field 'equipment_filter_switch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.find_my_headphones_cl, "field 'find_my_headphones_cl' and method 'onViewClicked'");
    target.find_my_headphones_cl = Utils.castView(view, R.id.find_my_headphones_cl, "field 'find_my_headphones_cl'", ConstraintLayout.class);
    findMyHeadphonesClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.find_my_headphones_pro = Utils.findRequiredViewAsType(source, R.id.find_my_headphones_pro, "field 'find_my_headphones_pro'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.theme_model_cl, "field 'theme_model_cl' and method 'onViewClicked'");
    target.theme_model_cl = Utils.castView(view, R.id.theme_model_cl, "field 'theme_model_cl'", ConstraintLayout.class);
    themeModelClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_theme_model = Utils.findRequiredViewAsType(source, R.id.tv_theme_model, "field 'tv_theme_model'", TextView.class);
    view = Utils.findRequiredView(source, R.id.notification_settings_cl, "field 'notification_settings_cl' and method 'onViewClicked'");
    target.notification_settings_cl = Utils.castView(view, R.id.notification_settings_cl, "field 'notification_settings_cl'", ConstraintLayout.class);
    notificationSettingsClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.notification_settings_pro = Utils.findRequiredViewAsType(source, R.id.notification_settings_pro, "field 'notification_settings_pro'", ImageView.class);
    // The popup-window settings and widget settings rows are clickable but have no companion
    // fields bound alongside them.
    view = Utils.findRequiredView(source, R.id.popup_window_settings_cl, "field 'popup_window_settings_cl' and method 'onViewClicked'");
    target.popup_window_settings_cl = Utils.castView(view, R.id.popup_window_settings_cl, "field 'popup_window_settings_cl'", ConstraintLayout.class);
    popupWindowSettingsClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_settings_cl, "field 'widget_settings_cl' and method 'onViewClicked'");
    target.widget_settings_cl = Utils.castView(view, R.id.widget_settings_cl, "field 'widget_settings_cl'", ConstraintLayout.class);
    widgetSettingsClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hidden_from_the_task_cl, "field 'hidden_from_the_task_cl' and method 'onViewClicked'");
    target.hidden_from_the_task_cl = Utils.castView(view, R.id.hidden_from_the_task_cl, "field 'hidden_from_the_task_cl'", ConstraintLayout.class);
    hiddenFromTheTaskClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.hidden_from_the_task_pro = Utils.findRequiredViewAsType(source, R.id.hidden_from_the_task_pro, "field 'hidden_from_the_task_pro'", ImageView.class);
    // The hidden-from-the-task row pairs a click listener on the row with a separately bound
    // Switch. A click on the row reaches onViewClicked, while the Switch state is left to the
    // activity.
    target.hidden_from_the_task_switch = Utils.findRequiredViewAsType(source, R.id.hidden_from_the_task_switch, "field 'hidden_from_the_task_switch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.speak_notification_cl, "field 'speak_notification_cl' and method 'onViewClicked'");
    target.speak_notification_cl = Utils.castView(view, R.id.speak_notification_cl, "field 'speak_notification_cl'", ConstraintLayout.class);
    speakNotificationClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.speak_notification_pro = Utils.findRequiredViewAsType(source, R.id.speak_notification_pro, "field 'speak_notification_pro'", ImageView.class);
    target.speak_notification_switch = Utils.findRequiredViewAsType(source, R.id.speak_notification_switch, "field 'speak_notification_switch'", Switch.class);
    // The mic listener row, its pro icon and its Switch are all bound without a listener, the same
    // as the equipment filter row.
    target.mic_listener_cl = Utils.findRequiredViewAsType(source, R.id.mic_listener_cl, "field 'mic_listener_cl'", ConstraintLayout.class);
    target.mic_listener_pro = Utils.findRequiredViewAsType(source, R.id.mic_listener_pro, "field 'mic_listener_pro'", ImageView.class);
    target.mic_listener_switch = Utils.findRequiredViewAsType(source, R.id.mic_listener_switch, "field 'mic_listener_switch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.pro_vip_tag_cl, "field 'pro_vip_tag_cl' and method 'onViewClicked'");
    target.pro_vip_tag_cl = Utils.castView(view, R.id.pro_vip_tag_cl, "field 'pro_vip_tag_cl'", ConstraintLayout.class);
    proVipTagClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pro_vip_tag_tag = Utils.findRequiredViewAsType(source, R.id.pro_vip_tag_tag, "field 'pro_vip_tag_tag'", TextView.class);
    // The check-version and privacy agreement rows are clickable containers with no bound child
    // views.
    view = Utils.findRequiredView(source, R.id.check_version_cl, "field 'check_version_cl' and method 'onViewClicked'");
    target.check_version_cl = Utils.castView(view, R.id.check_version_cl, "field 'check_version_cl'", ConstraintLayout.class);
    checkVersionClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_service_agreement_cl, "field 'privacy_service_agreement_cl' and method 'onViewClicked'");
    target.privacy_service_agreement_cl = Utils.castView(view, R.id.privacy_service_agreement_cl, "field 'privacy_service_agreement_cl'", ConstraintLayout.class);
    privacyServiceAgreementClBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewActivity target = this.target;
    // A second call throws instead of running again, because the Bound fields are already null and
    // dereferencing them would fail with a less clear error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so that even if a later step throws, a retry
    // reports "already cleared" rather than repeating half-done work.
    this.target = null;

    // Nulls all 40 view fields set in the constructor, including the display-only ones that never
    // got a listener. Activity code that runs after unbind() and reads these fields will see null.
    target.user_cl = null;
    target.user_img = null;
    target.user_name = null;
    target.vip_tag = null;
    target.cancel = null;
    target.headset_model_cl = null;
    target.tv_headset_model = null;
    target.popup_window_cl = null;
    target.popup_window_model = null;
    target.double_touch_control_cl = null;
    target.double_touch_control_pro = null;
    target.double_touch_control_model = null;
    target.three_touch_control_cl = null;
    target.three_touch_control_model = null;
    target.four_touch_control_cl = null;
    target.four_touch_control_pro = null;
    target.four_touch_control_model = null;
    target.equipment_filter_cl = null;
    target.equipment_filter_switch = null;
    target.find_my_headphones_cl = null;
    target.find_my_headphones_pro = null;
    target.theme_model_cl = null;
    target.tv_theme_model = null;
    target.notification_settings_cl = null;
    target.notification_settings_pro = null;
    target.popup_window_settings_cl = null;
    target.widget_settings_cl = null;
    target.hidden_from_the_task_cl = null;
    target.hidden_from_the_task_pro = null;
    target.hidden_from_the_task_switch = null;
    target.speak_notification_cl = null;
    target.speak_notification_pro = null;
    target.speak_notification_switch = null;
    target.mic_listener_cl = null;
    target.mic_listener_pro = null;
    target.mic_listener_switch = null;
    target.pro_vip_tag_cl = null;
    target.pro_vip_tag_tag = null;
    target.check_version_cl = null;
    target.privacy_service_agreement_cl = null;

    // Detaches each of the 17 listeners and then drops the stored view. Each listener captured the
    // final target, so leaving it on a view that outlives the activity would keep the activity
    // reachable.
    userClBound.setOnClickListener(null);
    userClBound = null;
    cancelBound.setOnClickListener(null);
    cancelBound = null;
    headsetModelClBound.setOnClickListener(null);
    headsetModelClBound = null;
    popupWindowClBound.setOnClickListener(null);
    popupWindowClBound = null;
    doubleTouchControlClBound.setOnClickListener(null);
    doubleTouchControlClBound = null;
    threeTouchControlClBound.setOnClickListener(null);
    threeTouchControlClBound = null;
    fourTouchControlClBound.setOnClickListener(null);
    fourTouchControlClBound = null;
    findMyHeadphonesClBound.setOnClickListener(null);
    findMyHeadphonesClBound = null;
    themeModelClBound.setOnClickListener(null);
    themeModelClBound = null;
    notificationSettingsClBound.setOnClickListener(null);
    notificationSettingsClBound = null;
    popupWindowSettingsClBound.setOnClickListener(null);
    popupWindowSettingsClBound = null;
    widgetSettingsClBound.setOnClickListener(null);
    widgetSettingsClBound = null;
    hiddenFromTheTaskClBound.setOnClickListener(null);
    hiddenFromTheTaskClBound = null;
    speakNotificationClBound.setOnClickListener(null);
    speakNotificationClBound = null;
    proVipTagClBound.setOnClickListener(null);
    proVipTagClBound = null;
    checkVersionClBound.setOnClickListener(null);
    checkVersionClBound = null;
    privacyServiceAgreementClBound.setOnClickListener(null);
    // This is the last clickable view bound in the constructor. Adding a new clickable row means
    // adding a Bound field, its constructor wiring, its field nulling and a matching pair of lines
    // here.
    privacyServiceAgreementClBound = null;
  }
}
