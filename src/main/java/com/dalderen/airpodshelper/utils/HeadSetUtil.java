package com.dalderen.airpodshelper.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalderen.airpodshelper.broadcastReceiver.MediaButtonReceiver;
import com.dalderen.airpodshelper.controller.DeviceController;

/**
 * 耳机按键：短时间内连续到达的按键合成单击、双击、三击或四击
 */
public class HeadSetUtil {

    /**
     * A press within this time (ms) of the previous one belongs to the same gesture.
     */
    private static final long CLICK_INTERVAL = 500;

    private static HeadSetUtil sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnHeadSetListener mOnHeadSetListener;
    private int mClickCount;
    private Intent mFirstIntent;

    public static HeadSetUtil getInstance() {
        if (sInstance == null) {
            synchronized (HeadSetUtil.class) {
                if (sInstance == null) {
                    sInstance = new HeadSetUtil();
                }
            }
        }
        return sInstance;
    }

    public void setOnHeadSetListener(OnHeadSetListener onHeadSetListener) {
        mOnHeadSetListener = onHeadSetListener;
    }

    /**
     * 让系统把耳机按键发给MediaButtonReceiver
     */
    public void open(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName()));
    }

    /**
     * Counts each key press (ACTION_DOWN). A key the headset sends for a gesture it already counted
     * itself (e.g. NEXT for a double tap) adds the clicks the selected device maps it to.
     */
    public void onMediaButton(Intent intent) {
        if (IntentUtils.getKeyEventAction(intent) != KeyEvent.ACTION_DOWN) {
            return;
        }
        if (mClickCount == 0) {
            mFirstIntent = intent;
        }
        mClickCount += DeviceController.getInstance().getSelectedDevice().getEventCode(intent);
        mHandler.removeCallbacks(mClickRunnable);
        mHandler.postDelayed(mClickRunnable, CLICK_INTERVAL);
    }

    /**
     * Runs once the presses stop; more than four clicks count as four. The listener gets the
     * intent of the first press.
     */
    private final Runnable mClickRunnable = new Runnable() {
        @Override
        public void run() {
            int clickCount = mClickCount;
            Intent intent = mFirstIntent;
            mClickCount = 0;
            mFirstIntent = null;
            if (mOnHeadSetListener == null) {
                return;
            }
            if (clickCount == 1) {
                mOnHeadSetListener.onClick(intent);
            } else if (clickCount == 2) {
                mOnHeadSetListener.onDoubleClick(intent);
            } else if (clickCount == 3) {
                mOnHeadSetListener.onThreeClick(intent);
            } else {
                mOnHeadSetListener.onFourClick(intent);
            }
        }
    };

    public interface OnHeadSetListener {
        void onClick(Intent intent);

        void onDoubleClick(Intent intent);

        void onThreeClick(Intent intent);

        void onFourClick(Intent intent);
    }
}
