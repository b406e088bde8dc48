/*
 * Owns a compat media session that claims media button events and passes them to
 * MediaButtonReceiver. It also tracks other apps' active sessions through the system session
 * manager, using NormalNotificationListenerService as the listener component. Construction enables
 * that listener, builds the session and registers for session changes, in that order. active() and
 * inactive() start and stop the session together with the silent and bibi sound controllers, which
 * exist only after initSilentSound or initBibiSound runs. inactive() releases the session, so
 * active() rebuilds it; removeActiveSessionsChangedListener tears everything down and unregisters.
 */
package com.dalderen.airpodshelper.session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.support.v4.media.session.MediaSessionCompat;

import com.dalderen.airpodshelper.broadcastReceiver.MediaButtonReceiver;
import com.dalderen.airpodshelper.controller.BibiSoundController;
import com.dalderen.airpodshelper.controller.SilentSoundController;
import com.dalderen.airpodshelper.service.NormalNotificationListenerService;

import java.util.List;

public class AirpodsMediaSession implements IMediaSession{
    private static final String TAG = "AirpodsMediaSession";
    private Context mContext;
    /**
     * Names the notification listener component that the session manager calls pass when looking
     * up or watching active sessions.
     */
    public ComponentName mComponentName;//通知监听
    public MediaButtonReceiver mMediaReceiver;
    public MediaSessionCompat mSessionCompat;
    public MediaSessionManager.OnActiveSessionsChangedListener mSessionsChangedListener;
    /**
     * 媒体播放控制，播放，暂停，下一曲，上一曲
     */
    private List<MediaController> mediaControllers;
    //静音控制
    private SilentSoundController silentSoundController;

    //设备控制对应的bibi声音
    private BibiSoundController bibiSoundController;

    public AirpodsMediaSession(Context context) {
        // Keeps the application context, so this object holds no reference to a caller's activity.
        mContext = context.getApplicationContext();
        init();
    }

    private void init() {
        mMediaReceiver = new MediaButtonReceiver();
        mSessionsChangedListener = new ActiveSessionsChangedListener();
        mComponentName = new ComponentName(mContext, NormalNotificationListenerService.class);
        toggleNotificationListenerService();
        createMediaSession();
        setMediaSessionChangedListener();
    }

    private void toggleNotificationListenerService() {
        PackageManager pm = mContext.getPackageManager();
        // Cycles the listener component from disabled to enabled; DONT_KILL_APP keeps this process
        // running through both changes, and the component always ends up enabled.
        pm.setComponentEnabledSetting(new ComponentName(mContext, NormalNotificationListenerService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(mContext, NormalNotificationListenerService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void initSilentSound(){
        silentSoundController =new SilentSoundController(mContext,mSessionCompat,this);
    }

    public void initBibiSound() {
        bibiSoundController =new BibiSoundController(mContext,this);
    }


    private void createMediaSession() {
        // Names MediaButtonReceiver in this package as the session's media button receiver
        // component.
        ComponentName mediaButtonComponentName = new ComponentName(mContext.getApplicationContext().getPackageName(), MediaButtonReceiver.class.getName());
        mSessionCompat = new MediaSessionCompat(mContext.getApplicationContext(), TAG, mediaButtonComponentName, null);
        mSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
    }
    private void setMediaSessionChangedListener() {
        getMediaSessionManager().addOnActiveSessionsChangedListener(mSessionsChangedListener, mComponentName);
    }

    private List<MediaController> getActiveMediaControllers() {
        try {
            // Without notification listener access for mComponentName this throws
            // SecurityException, and the method falls back to the last list delivered to
            // ActiveSessionsChangedListener, which stays null until a change is reported.
            return getMediaSessionManager().getActiveSessions(mComponentName);

        }catch (SecurityException e){
            e.printStackTrace();
        }
        return mediaControllers;
    }

    @Override
    public void removeActiveSessionsChangedListener(){
        // Releases the session and stops the sound controllers before unregistering, so nothing
        // keeps playing after teardown.
        inactive();
        MediaSessionManager mediaSessionManager = getMediaSessionManager();
        if (null!=mediaSessionManager){
            mediaSessionManager.removeOnActiveSessionsChangedListener(mSessionsChangedListener);
        }
    }

    private MediaSessionManager getMediaSessionManager() {
        return (MediaSessionManager) mContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
    }

    @Override
    public MediaController getMediaController() {
        List<MediaController> controllers = getActiveMediaControllers();
        if (null!=controllers && controllers.size() !=0){
            for (MediaController mediaController : controllers){
                // Skips this app's own session and returns the first controller owned by another
                // package; null when the list is null, empty or holds only this app's sessions.
                if (!mediaController.getPackageName().equals(mContext.getPackageName())){
                  return mediaController;
                }
            }
        }
        return null;
    }


    @Override
    public void inactive() {
        if (mSessionCompat!=null) {
            // Flags, receiver and callback are cleared before deactivating and releasing; the
            // field is then nulled so a later active() builds a new session instead of reusing a
            // released one.
            mSessionCompat.setFlags(0);
            mSessionCompat.setMediaButtonReceiver(null);
            mSessionCompat.setCallback(null);
            mSessionCompat.setActive(false);
            mSessionCompat.release();
            mSessionCompat=null;
        }
        // Each controller is present only if its init method was called.
        if (silentSoundController!=null) silentSoundController.stop();
        if (bibiSoundController!=null) bibiSoundController.stop();
    }

    @Override
    public void active() {
        // Rebuilds the session if inactive() released it; the callback and flags are set on every
        // call because inactive() cleared them.
        if (mSessionCompat==null) createMediaSession();
        mSessionCompat.setCallback(new MediaCompatCallback());
        mSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
        mSessionCompat.setActive(true);
        //开启静音播放
        if (silentSoundController!=null){
            // The silent controller may still hold a session released by inactive(), so it is
            // handed the current one before playback starts.
            silentSoundController.setMediaSession(mSessionCompat);
            silentSoundController.play();
        }
        //开启bibi音效
        if (bibiSoundController!=null){
            bibiSoundController.play();
        }
    }


    public class ActiveSessionsChangedListener implements MediaSessionManager.OnActiveSessionsChangedListener {
        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {
            // Caches the latest list from the system; getActiveMediaControllers returns it when a
            // direct query throws.
            mediaControllers = controllers;
        }
    }

    public class MediaCompatCallback extends MediaSessionCompat.Callback {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // Passes each button intent straight to the receiver with the application context; the
            // superclass handling is not called, and returning true reports the event as handled.
            mMediaReceiver.onReceive(mContext, mediaButtonEvent);
            return true;
        }
    }

    public Context getContext(){
        return mContext;
    }

}
