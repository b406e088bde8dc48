/*
 * Reads the KeyEvent carried in an Intent's EXTRA_KEY_EVENT extra and returns its key code or its
 * action.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Intent;
import android.view.KeyEvent;

public class IntentUtils {
    public static int getKeyEventCode(Intent intent) {
        // 获取 KeyEvent 对象
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent != null) {
            // 获取按键代码
            return keyEvent.getKeyCode();
        } else {
            // -1 marks a missing key event. It matches no key code or action, since both are
            // non-negative.
            return -1;
        }
    }

    public static int getKeyEventAction(Intent intent){
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent != null) {
            return keyEvent.getAction();
        } else {
            return -1;
        }
    }
}
