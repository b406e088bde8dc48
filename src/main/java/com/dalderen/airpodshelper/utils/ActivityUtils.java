/*
 * Keeps a process-wide list of activities that callers register with addActivity, and finishes or
 * finds them by instance or exact class. Static helpers sit alongside: sizing an activity's window
 * as a popup, toggling whether its task shows in recents, and checking a separate activity list
 * from Utils. Within this class the list changes only through addActivity, finishActivity and
 * exit; finishAllActivity finishes activities but leaves their entries in place.
 */
package com.dalderen.airpodshelper.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dalderen.airpodshelper.activity.FloatBluetoothConnectionActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityUtils {
    /**
     * Created eagerly at class load; after exit() sets it to null, getInstance returns null.
     */
    private static ActivityUtils mActivityManagerUtils = new ActivityUtils();
    /**
     * Plain unsynchronized ArrayList; duplicates are kept because addActivity doesn't check.
     */
    private List<Activity> activities = new ArrayList<>(); // 已打开的Activity

    public static ActivityUtils getInstance() {
        return mActivityManagerUtils;
    }

    private ActivityUtils() {

    }

    /**
     * 添加指定的Activity到堆栈中
     *
     * @param activity 指定的activity
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 销毁指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes only the first matching entry, then finishes the activity; a null argument
            // is ignored.
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 栈中是否没有Activity
     */
    public boolean isNotActivity() {
        if (activities.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取打开悬浮窗口Activity的Intent
     */
    public static Intent getMainIntent(Context context) {
        return new Intent(context, FloatBluetoothConnectionActivity.class);
    }

    /**
     * 设置当前任务是否从最近任务中排除
     */
    public static void setExcludeFromRecents(Activity activity,boolean setExclude) {
        if (null == activity) return;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != am) {
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            if (appTaskList.size() > 0) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    ActivityManager.RecentTaskInfo info = appTask.getTaskInfo();
                    // From API 29 the id comes from taskId, earlier from id; only the first app
                    // task whose id equals the activity's task id is changed.
                    int taskId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? info.taskId : info.id;
                    if (activity.getTaskId() == taskId) {
                        appTask.setExcludeFromRecents(setExclude);
                        break;
                    }
                }
            }
        }
    }

    // 结束所有Activity
    public void finishAllActivity() {
        // Entries remain in the list after their activities are finished.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }


    /**
     * Activity是否存在
     */
    public static boolean isActivityExistsInStack(@NonNull Class<? extends Activity> activity) {
        // Reads Utils.getActivityList rather than this class's list, and needs an exact class
        // match, so subclasses don't count.
        List<Activity> activities = Utils.getActivityList();
        for (Activity aActivity : activities) {
            if (aActivity.getClass().equals(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        // Finishes and clears every entry, drops the singleton, then System.exit(0) ends the
        // process.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        if (mActivityManagerUtils != null) {
            mActivityManagerUtils = null;
        }
        System.exit(0);
    }

    public List<Activity> getActivitys() {
        // Returns the live list, so changes made by callers alter this registry.
        return activities;
    }

    public Activity getActivity(Class<?> clz) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass().equals(clz)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 是否只剩余了悬浮窗口控制
     */
    public boolean isOnlyFloatActivity() {
        // True only with exactly one entry that is a FloatBluetoothConnectionActivity or a
        // subclass of it.
        if (activities.size() != 1) {
            return false;
        }
        return activities.get(0) instanceof FloatBluetoothConnectionActivity;

    }

    /**
     * 关闭指定Activity
     */
    public void finishActivityClass(Class<?> clz) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass().equals(clz)) {
                    // Returning right after finishActivity removes the entry stops the for-each
                    // from stepping over a modified list, which would throw
                    // ConcurrentModificationException; only the first instance of the class is
                    // finished.
                    finishActivity(activity);
                    return;
                }
            }
        }
    }

    /**
     * 设置Activity的大小，保留左右边距，高度为可用宽度的80%，点击外部可关闭
     *
     * @param hasHeight 是否设置高度
     * @param isBottom  是否显示在底部
     */

    public static void adjustActivitySize(Activity mActivity, boolean hasHeight, boolean isBottom) {
        // Defaults: no extra top margin, height 80% of the usable width, and a touch outside
        // closes the page.
        adjustActivitySize(mActivity, hasHeight, isBottom, false, 0.8f, true);
    }

    /**
     * 设置Activity的大小
     *
     * @param hasHeight                   是否设置高度
     * @param isBottom                    是否显示在底部
     * @param appendMarginTop             是否追加一个间隔
     * @param highPercent                 高度占可用宽度的比例
     * @param outside                     是否可以点击外部关闭页面
     */

    public static void adjustActivitySize(Activity mActivity, boolean hasHeight
            , boolean isBottom, boolean appendMarginTop, float highPercent, boolean outside) {
        mActivity.setFinishOnTouchOutside(outside);
        int marginLR = DisplayCacheUtils.getInstance().getPopLeftRightMargin();
        int marginB = DisplayCacheUtils.getInstance().getPopBottomMargin();
        // 获取屏幕宽度
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(mActivity);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Height follows the width, not the screen height: with a 1080 px wide screen, 40 px side
        // margins and 0.8, the width is 1000 px and the height 800 px.
        float tempHeight = (screenWidth - 2 * marginLR) * highPercent;
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // Lets the window extend outside the screen bounds.
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // 设置宽度为屏幕宽度减去左右边距
        params.width = screenWidth - 2 * marginLR;
        // 设置高度
        if (hasHeight) {
            // Without hasHeight the window keeps its existing height.
            params.height = (int) tempHeight;
        }
        // 设置显示位置
        if(isBottom){
            // Without isBottom the gravity and y offset stay as they were.
            params.gravity = Gravity.BOTTOM;
            //底部距离
            params.y = marginB;
        }
    }
}
