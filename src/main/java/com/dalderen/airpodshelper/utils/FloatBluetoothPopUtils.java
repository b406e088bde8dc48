/*
 * Sizes and positions the floating Bluetooth popup from the margins and style stored in
 * DisplayCacheUtils. initViewDisplay sets the root's side and bottom margins and a height derived
 * from the screen width, then lays out the title through initPopTitle. adjustY anchors the
 * activity window to the bottom at the stored bottom margin. Both use
 * getViewHeightByLeftRightMargin with the same stored side margin, and every method except that
 * helper needs DisplayCacheUtils.init to have run.
 */
package com.dalderen.airpodshelper.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dalderen.airpodshelper.R;

public class FloatBluetoothPopUtils {
    public static void initViewDisplay(ConstraintLayout clRootView) {
        Context context = clRootView.getContext();
        int popLeftRightMargin = DisplayCacheUtils.getInstance().getPopLeftRightMargin();
        int popBottomMargin = DisplayCacheUtils.getInstance().getPopBottomMargin();
        int height = getViewHeightByLeftRightMargin(context, popLeftRightMargin);

        // The root's layout params must already be MarginLayoutParams, or the cast throws. Only
        // the height is set; the width stays as the layout gives it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clRootView.getLayoutParams();
        layoutParams.setMarginStart(popLeftRightMargin);
        layoutParams.setMarginEnd(popLeftRightMargin);
        layoutParams.bottomMargin = popBottomMargin;
        layoutParams.height = height;

        LogUtils.e("initViewDisplay:" + layoutParams.height + "--popLeftRightMargin:" + popLeftRightMargin);
        // Setting the params back makes the changed margins and height take effect in a new layout
        // pass.
        clRootView.setLayoutParams(layoutParams);

        // cl_title must be a ConstraintLayout inside the root, since initPopTitle clones its
        // constraints.
        ConstraintLayout clTitle = clRootView.findViewById(R.id.cl_title);
        initPopTitle(clTitle);
    }

    public static void initPopTitle(ConstraintLayout clTitle) {
        int popStyle = DisplayCacheUtils.getInstance().getPopStyle();

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the title's current constraints, so applying the set changes only the
        // name's start margin and end link.
        constraintSet.clone(clTitle);

        // Style 0 anchors the name at the start, 25 dp in, with no end link. Any other style,
        // including the default 1, uses a start margin of 0 and ties the end to the parent's end.
        if (popStyle == 0) {
            constraintSet.clear(R.id.tv_bluetooth_name, ConstraintSet.END);
            constraintSet.setMargin(R.id.tv_bluetooth_name, ConstraintSet.START, DensityUtils.dp2px(clTitle.getContext(), 25));
        } else {
            constraintSet.setMargin(R.id.tv_bluetooth_name, ConstraintSet.START, 0);
            constraintSet.connect(R.id.tv_bluetooth_name, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        }

        constraintSet.applyTo(clTitle);
    }

    /**
     * Width is 19/20 of the screen width (360 dp from 360 dp up), minus both side margins, and
     * height is 0.8 of that, truncated. E.g. 720 px at 2x density is 360 dp, so with 16 px margins
     * the width is 688 and the height 550.
     */
    public static int getViewHeightByLeftRightMargin(Context context, int popLeftRightMargin) {
        DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(context);
        int widthPixels = displayMetrics.widthPixels;
        int dp = DensityUtils.px2dp(context, widthPixels);
        // From here on, dp holds pixels, not dp.
        if (dp >= 360) {
            dp = DensityUtils.dp2px(context, 360);
        } else {
            // Dividing before multiplying truncates: e.g. 700 px gives 700 / 20 = 35, times 19 =
            // 665.
            dp = widthPixels / 20 * 19;
        }
        int popWidth = dp - (2 * popLeftRightMargin);
        return (int) (popWidth * 0.8f);
    }


    public static void adjustY(Activity activity) {
        int popLeftRightMargin = DisplayCacheUtils.getInstance().getPopLeftRightMargin();
        int popBottomMargin = DisplayCacheUtils.getInstance().getPopBottomMargin();

        int height = getViewHeightByLeftRightMargin(activity, popLeftRightMargin);
        DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(activity);
        int heightPixels = displayMetrics.heightPixels;

        // The window's attributes object is changed in place below.
        Window window = activity.getWindow();

        // 获取布局参数
        WindowManager.LayoutParams params = window.getAttributes();

        // With BOTTOM gravity, y is the offset from the bottom edge, so the window sits
        // popBottomMargin above it.
        params.gravity = Gravity.BOTTOM;

        params.y = popBottomMargin;

        // height and heightPixels are only logged; they do not affect the window.
        LogUtils.e("adjustY:" + params.y + "  height:" + height + "  heightPixels:" + heightPixels);
    }
}
