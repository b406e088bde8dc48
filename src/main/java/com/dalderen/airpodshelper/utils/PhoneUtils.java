/*
 * Reports whether the device is in a call by reading TelephonyManager's call state.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
    /**
     * 判断当前是否正在通话
     *
     * @param context 应用上下文
     * @return 正在通话或者拨号则返回true,否则返回false
     */
    public static boolean isCalling(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            int callState = manager.getCallState();
            // Ringing and off-hook both count, so an unanswered incoming call returns true;
            // CALL_STATE_IDLE returns false, and so does a missing telephony service.
            return TelephonyManager.CALL_STATE_OFFHOOK == callState || TelephonyManager.CALL_STATE_RINGING == callState;
        }
        return false;
    }
}
