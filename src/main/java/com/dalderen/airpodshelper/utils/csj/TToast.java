package com.dalderen.airpodshelper.utils.csj;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain short toast for the ad callbacks.
 */
public class TToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
