package com.dalderen.airpodshelper.utils;

import android.os.Handler;

/**
 * Holds the handler that WeChat's callback activity (wxapi.WXEntryActivity) posts the auth code
 * to. MyFragment sets its handler before a login request and clears it on destroy.
 */
public class Handlers {
    private static Handlers handlers = new Handlers();
    private Handler handler;

    public static Handlers getInstance() {
        return handlers;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
