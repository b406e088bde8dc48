/*
 * Converts between dp and px using the screen density. Width, height and density are read from the
 * given context's resources and kept in static fields, where a zero marks a value not yet read and
 * initScreen fills all three together. The overloads without a context use
 * MyApplication.getInstance().
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalderen.airpodshelper.base.MyApplication;

public class DensityUtils {

	private static float screenDensity;
	private static int screenW;
	private static int screenH;

	public static Context getContext(){
		return MyApplication.getInstance();
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		// Reads the default display through the window manager; if no manager is returned the
		// metrics come back unfilled.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(context.WINDOW_SERVICE);
		if(manager!=null) {
			manager.getDefaultDisplay().getMetrics(metrics);
		}
		return metrics;
	}

	
	public static int getScreenW(Context context) {
		// Once read, the values are kept for the life of the process.
		if (screenW == 0) {
			initScreen(context);
		}
		return screenW;
	}

	public static int getScreenH(Context context) {
		if (screenH == 0) {
			initScreen(context);
		}
		return screenH;
	}

	public static float getScreenDensity(Context context) {
		if (screenDensity == 0) {
			initScreen(context);
		}
		return screenDensity;
	}

	private static void initScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		screenDensity = dm.density;
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(float dp) {
		return dp2px(getContext(), dp);
	}
	public static int dp2px(Context context,float dp) {
		// Rounds half up by adding 0.5 before truncating: density 2.75 and 10 dp give 27.5 + 0.5,
		// so 28 px.
		return (int) (getScreenDensity(context) * dp + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dp(float px) {
		return px2dp(getContext(), px);
	}

	public static int px2dp(Context context,float px) {
		// Same rounding: 100 px at density 2.75 is about 36.36 dp, which becomes 36.
		return (int) (px / getScreenDensity(context) + 0.5f);
	}
}
