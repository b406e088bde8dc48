/*
 * Wraps a NormalBottomDialog, rather than subclassing it, to edit settings for the floating pop:
 * auto-close and stay time, title alignment, preferred style, and side and bottom margins. A
 * sample pop in the dialog previews the margin and alignment changes. The builder chain attaches
 * the listeners, and initViewData registers an onCreate hook that loads the stored values into the
 * views. Seek bar listeners update the preview while dragging but save only when the touch is
 * released. All values pass through DisplayCacheUtils.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.utils.DensityUtils;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;
import com.dalderen.airpodshelper.utils.FloatBluetoothPopUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;

public class PopSettingDialog {

    /**
     * Stay-time progress is the stay time minus this offset. With a max of 15, progress 0..15 maps
     * to 5..20; for example, a stored 8 becomes progress 3, and progress 10 is saved as 15.
     */
    private static final int MIN_STAY_TIME = 5;

    /**
     * The listeners check this field for null because the builder chain runs before the field is
     * assigned.
     */
    private NormalBottomDialog normalBottomDialog;

    public PopSettingDialog(@NonNull Context context) {
        int stayTime = DisplayCacheUtils.getInstance().getPopStayTime();
        normalBottomDialog = new NormalBottomDialog(context)
                .setLayout(R.layout.dialog_pop_setting)
                .setText(R.id.tv_title,"弹窗设置")
                .setText(R.id.tv_bluetooth_name, "示例弹窗")
                .setSeekBarMax(R.id.sb_stay_time, 15)
                .setProgress(R.id.sb_stay_time, stayTime - MIN_STAY_TIME)
                .setSwitchOnCheckedChangeListener(R.id.sh_pop_auto_close, (compoundButton, isChecked) -> {
                    onPopAutoCloseChange(isChecked);
                })
                .setOnSeekBarChangeListener(R.id.sb_stay_time, onStayTimeChangeListener)
                .setRadioGroupOnCheckedChangeListener(R.id.rg_pop_type, (group, checkedId) -> {
                    onPopStyleChange(checkedId);
                })
                .setRadioGroupOnCheckedChangeListener(R.id.rg_preferred, (group, checkedId) -> {
                    onPreferredChange(checkedId);
                })
                .setSeekBarMax(R.id.sb_left_right_margin, DensityUtils.dp2px(context, 40))
                .setOnSeekBarChangeListener(R.id.sb_left_right_margin, onLeftRightMarginListener)
                .setSeekBarMax(R.id.sb_bottom_margin, DensityUtils.dp2px(context, 40))
                .setOnSeekBarChangeListener(R.id.sb_bottom_margin, onBottomMarginListener);
        initViewData(normalBottomDialog);
    }

    /**
     * The setting is saved first, then the stay-time bar is enabled to match. While auto-close is
     * off, the stay time cannot be dragged.
     */
    private void onPopAutoCloseChange(boolean isOpen) {
        DisplayCacheUtils.getInstance().saveIsPopAutoClose(isOpen);
        if (normalBottomDialog == null) {
            return;
        }
        SeekBar stayTimeSb = normalBottomDialog.getView(R.id.sb_stay_time);
        stayTimeSb.setEnabled(isOpen);
    }

    private final SeekBar.OnSeekBarChangeListener onStayTimeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (normalBottomDialog == null) {
                return;
            }
            TextView tvStayTime = normalBottomDialog.getView(R.id.tv_stay_time);
            // The label shows the real stay time, which is progress plus MIN_STAY_TIME, so it
            // matches what onStopTrackingTouch saves.
            tvStayTime.setText(ResourceUtils.getString(R.string.stay_time, progress + MIN_STAY_TIME));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Saving only on release avoids a cache write for every step of a drag.
            int progress = seekBar.getProgress();
            DisplayCacheUtils.getInstance().savePopStayTime(progress + MIN_STAY_TIME);
        }
    };

    private final SeekBar.OnSeekBarChangeListener onLeftRightMarginListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (normalBottomDialog == null) {
                return;
            }
            // The preview height is recomputed from the side margin, so moving this bar changes
            // the preview's width and height together.
            int viewHeight = FloatBluetoothPopUtils.getViewHeightByLeftRightMargin(seekBar.getContext(), progress);
            ConstraintLayout simpleLayout = normalBottomDialog.getView(R.id.in_pop_simple);
            // The cast assumes the preview is placed inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) simpleLayout.getLayoutParams();
            layoutParams.setMarginStart(progress);
            layoutParams.setMarginEnd(progress);
            layoutParams.height = viewHeight;
            simpleLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            DisplayCacheUtils.getInstance().savePopLeftRightMargin(progress);
        }
    };

    private final SeekBar.OnSeekBarChangeListener onBottomMarginListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (normalBottomDialog == null) {
                return;
            }
            ConstraintLayout simpleLayout = normalBottomDialog.getView(R.id.in_pop_simple);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) simpleLayout.getLayoutParams();
            // Only the bottom margin changes here; the side margins and height keep the values set
            // by the other bar.
            layoutParams.bottomMargin = progress;
            simpleLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            DisplayCacheUtils.getInstance().savePopBottomMargin(progress);
        }
    };

    /**
     * popType is the checked radio id, not the stored code. rb_left gives left alignment and any
     * other id gives centered.
     */
    private void onPopStyleChange(int popType) {
        if (normalBottomDialog == null) {
            return;
        }
        ConstraintLayout titleLayout = normalBottomDialog.getView(R.id.cl_title);
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the title layout's current constraints, so only the name's start margin
        // and end connection are edited.
        constraintSet.clone(titleLayout);
        boolean isCenterTitle = false;
        if (popType == R.id.rb_left) {
            // 首先需要清除约束，否则会产生冲突
            constraintSet.clear(R.id.tv_bluetooth_name, ConstraintSet.END);
            constraintSet.setMargin(R.id.tv_bluetooth_name, ConstraintSet.START, DensityUtils.dp2px(normalBottomDialog.getContext(), 25));
        } else {
            isCenterTitle = true;
            constraintSet.setMargin(R.id.tv_bluetooth_name, ConstraintSet.START, 0);
            // Centering puts back the end-to-parent connection that the left case clears, and
            // resets the start margin to 0.
            constraintSet.connect(R.id.tv_bluetooth_name, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        }
        // The edited constraints take effect only when applied back to the layout.
        constraintSet.applyTo(titleLayout);
        // Saves 0 for left and 1 for centered, the same codes initData maps back to rb_left and
        // rb_center.
        DisplayCacheUtils.getInstance().savePopStyle(isCenterTitle ? 1 : 0);
    }

    private void onPreferredChange(int checkedId) {
        // rb_preferred_battery is stored as 1 and any other id as 0, matching the
        // rb_preferred_anim default in initData.
        int preferred = checkedId == R.id.rb_preferred_battery ? 1 : 0;
        DisplayCacheUtils.getInstance().savePreferredStyle(preferred);
    }

    private void initViewData(NormalBottomDialog dialog) {
        // View loading waits for the dialog's onCreate callback. initView wires the close button
        // before initData fills in the values.
        dialog.setLifecycleListener(new NormalBottomDialog.LifecycleListener() {

            @Override
            public void onCreate(NormalBottomDialog dialog) {
                initView(dialog);
                initData(dialog);
            }

            private void initData(NormalBottomDialog bottomDialog) {
                ConstraintLayout simpleLayout = bottomDialog.getView(R.id.in_pop_simple);
                // Sets up the sample pop's content before the margin bars resize it.
                FloatBluetoothPopUtils.initViewDisplay(simpleLayout);
                boolean isAutoClose = DisplayCacheUtils.getInstance().isPopAutoClose();
                int stayTime = DisplayCacheUtils.getInstance().getPopStayTime();
                int popType = DisplayCacheUtils.getInstance().getPopStyle();
                int preferred = DisplayCacheUtils.getInstance().getPopPreferredStyle();
                int leftRightMargin = DisplayCacheUtils.getInstance().getPopLeftRightMargin();
                int bottomMargin = DisplayCacheUtils.getInstance().getPopBottomMargin();
                TextView tvStayTime = bottomDialog.getView(R.id.tv_stay_time);
                // The label is set directly from the stored time, not from progress. setProgress
                // below may also fire onProgressChanged, which writes the same text.
                tvStayTime.setText(ResourceUtils.getString(R.string.stay_time, stayTime));
                SeekBar stayTimeSb = bottomDialog.getView(R.id.sb_stay_time);
                // The bar is enabled to match the stored auto-close flag, in the same way
                // onPopAutoCloseChange does when the switch changes.
                stayTimeSb.setEnabled(isAutoClose);
                stayTimeSb.setProgress(stayTime - MIN_STAY_TIME);
                Switch popAutoCloseSwitch = bottomDialog.getView(R.id.sh_pop_auto_close);
                popAutoCloseSwitch.setChecked(isAutoClose);
                int popTypeId = popType == 0 ? R.id.rb_left : R.id.rb_center;
                RadioGroup popTypeRg = bottomDialog.getView(R.id.rg_pop_type);
                // If the group's listener is already attached, checking here reruns
                // onPopStyleChange. That applies the stored alignment to the title and saves the
                // same code again.
                popTypeRg.check(popTypeId);
                int preferredId = preferred == 0 ? R.id.rb_preferred_anim : R.id.rb_preferred_battery;
                RadioGroup preferredRg = bottomDialog.getView(R.id.rg_preferred);
                preferredRg.check(preferredId);
                SeekBar leftRightSb = bottomDialog.getView(R.id.sb_left_right_margin);
                // The stored margins are pixel values, and setting the progress drives the margin
                // listeners, which lay out the preview to match.
                leftRightSb.setProgress(leftRightMargin);
                SeekBar bottomSb = bottomDialog.getView(R.id.sb_bottom_margin);
                bottomSb.setProgress(bottomMargin);
            }

            private void initSimpleView(ConstraintLayout layout) {
                int popType = DisplayCacheUtils.getInstance().getPopStyle();
                int leftRightMargin = DisplayCacheUtils.getInstance().getPopLeftRightMargin();
                int bottomMargin = DisplayCacheUtils.getInstance().getPopBottomMargin();
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                marginLayoutParams.setMarginStart(leftRightMargin);
                marginLayoutParams.setMarginEnd(leftRightMargin);
                marginLayoutParams.bottomMargin = bottomMargin;
                layout.setLayoutParams(marginLayoutParams);
                ConstraintSet set = new ConstraintSet();
                set.clone(layout);
                if (popType == 0) {
                    // 首先需要清除约束，否则会产生冲突
                    set.clear(R.id.tv_bluetooth_name, ConstraintSet.END);
                    set.setMargin(R.id.tv_bluetooth_name, ConstraintSet.START, DensityUtils.dp2px(normalBottomDialog.getContext(), 25));
                } else {
                    set.setMargin(R.id.tv_bluetooth_name, ConstraintSet.START, 0);
                    set.connect(R.id.tv_bluetooth_name, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                }
                set.applyTo(layout);
            }

            private void initView(NormalBottomDialog bottomDialog) {
                // The close button is looked up inside the included title view, not from the
                // dialog root.
                View title = bottomDialog.getView(R.id.in_title);
                title.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Returns this so the dialog can be created and shown in one expression.
     */
    public PopSettingDialog show() {
        normalBottomDialog.show();
        return this;
    }
}
