/*
 * Owns the app's AirpodsMediaSession and creates it only while notification-listener access is
 * enabled. It then registers the session with MediaEventManager so that key dispatch has a
 * controller. The sound and activation methods forward to the session and do nothing while no
 * session exists.
 */
package com.dalderen.airpodshelper.controller;

import android.content.Context;

import com.dalderen.airpodshelper.session.AirpodsMediaSession;
import com.dalderen.airpodshelper.utils.NotificationListenersUtils;

/**
 * 播放控制
 */
public class MediaSessionController {

    private AirpodsMediaSession mMediaSession;
    private Context mContext;

    public MediaSessionController(Context context){
        this.mContext=context.getApplicationContext();
        // Tries at once; if access is still off, sessionActive can be called again later.
        sessionActive();
    }

    /**
     * 激活会话（需已开启通知监听权限）
     * @return true only when this call created the session
     */
    public boolean sessionActive(){
        boolean listenerEnabled=NotificationListenersUtils.enabledNotificationListeners(mContext);
        // A session, once created, is kept, so later calls return false without replacing it.
        if(mMediaSession==null&&listenerEnabled){
            mMediaSession=new AirpodsMediaSession(mContext);
            MediaEventManager.getInstance().setMediaSession(mMediaSession);
            return true;
        }
        return false;
    }

    public void initSilentSound(){
        if(mMediaSession!=null){
            mMediaSession.initSilentSound();
        }
    }

    public void initBibiSound(){
        if(mMediaSession!=null){
            mMediaSession.initBibiSound();
        }
    }

    public void active(){
        if(mMediaSession!=null){
            mMediaSession.active();
        }
    }

    public void inactive(){
        if(mMediaSession!=null){
            mMediaSession.inactive();
        }
    }

}
