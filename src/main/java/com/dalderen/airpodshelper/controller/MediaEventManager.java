/*
 * Sends media key presses to whatever player the app's media session controls. A key code, given
 * alone or taken from an EventEnum, becomes a down KeyEvent and an up KeyEvent. Both are
 * dispatched through the MediaController of the AirpodsMediaSession set by setMediaSession.
 * EventEnum also maps the tap options to and from list positions 0 to 4.
 */
package com.dalderen.airpodshelper.controller;

import android.media.session.MediaController;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.dalderen.airpodshelper.session.AirpodsMediaSession;

public class MediaEventManager {

    // 静态的单例实例
    private static MediaEventManager sInstance;
    /**
     * Null until setMediaSession runs, and while it is null every dispatch returns false.
     */
    private AirpodsMediaSession mMediaSession;

    // 安全获取单例实例
    public static MediaEventManager getInstance() {
        if (sInstance == null) {
            synchronized (MediaEventManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaEventManager();
                }
            }
        }
        return sInstance;
    }

    public void setMediaSession(AirpodsMediaSession session){
        this.mMediaSession=session;
    }

    public boolean dispatchMediaButtonEvent(EventEnum eventEnum){
        return dispatchMediaButtonEvent(eventEnum.getSystemMediaCode());
    }

    /**
     * Returns true once both events are dispatched, and false when the code is not positive or no
     * session is set.
     */
    public boolean dispatchMediaButtonEvent(int systemMediaCode){
        // Codes of 0 or below are rejected.
        if (systemMediaCode<=0) {
            return false;
        }
        MediaController controller=getMediaController();
        if(controller==null){
            return false;
        }
        // Down and up share one uptime stamp and a repeat count of 0, so together they form a
        // single press.
        long eventTime= SystemClock.uptimeMillis();
        KeyEvent downEvent=new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, systemMediaCode, 0);
        KeyEvent upEvent=new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, systemMediaCode, 0);
        controller.dispatchMediaButtonEvent(downEvent);
        controller.dispatchMediaButtonEvent(upEvent);
        return true;
    }

    public MediaController getMediaController(){
        if(mMediaSession==null){
            return null;
        }
        return mMediaSession.getMediaController();
    }

    /**
     * 耳机敲击播放类型
     */
    public enum EventEnum {
        /**
         * Default and Siri use 1 and 2, not media key codes: MediaEventController passes the
         * headset's own key on for Default and opens the voice assistant for Siri.
         */
        PlayOrPause(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE),Play(KeyEvent.KEYCODE_MEDIA_PLAY)
        ,Pause(KeyEvent.KEYCODE_MEDIA_PAUSE),Next(KeyEvent.KEYCODE_MEDIA_NEXT)
        ,Previous(KeyEvent.KEYCODE_MEDIA_PREVIOUS),Default(1)
        ,Siri(2);

        private final int code;

        EventEnum(int code){
            this.code=code;
        }

        public int getSystemMediaCode(){
            return code;
        }

        /**
         * Also true for Default and Siri, so callers must handle those two apart from real key
         * codes. None of the Android media key codes used here equals 1 or 2.
         */
        public static boolean hasCode(int code){
            for(EventEnum eventEnum:EventEnum.values()){
                if(eventEnum.code==code){
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns null when no constant has the code.
         */
        public static EventEnum convertToEvent(int code){
            for(EventEnum eventEnum:EventEnum.values()){
                if(eventEnum.getSystemMediaCode()==code){
                    return eventEnum;
                }
            }
            return null;
        }

        /**
         * Maps a stored code to its list position, e.g. KEYCODE_MEDIA_NEXT to 2. Play and Pause
         * have no position and, like unknown codes, give -1.
         */
        public static int obtainItemId(int code){
            if(code==PlayOrPause.getSystemMediaCode()){
                return 0;
            }else if(code==Previous.getSystemMediaCode()){
                return 1;
            }else if(code==Next.getSystemMediaCode()){
                return 2;
            }else if(code==Siri.getSystemMediaCode()){
                return 3;
            }else if(code==Default.getSystemMediaCode()){
                return 4;
            }else{
                return -1;
            }
        }

        /**
         * Inverse of obtainItemId for positions 0 to 4, e.g. 2 maps back to KEYCODE_MEDIA_NEXT.
         * Any other position gives 0, which hasCode rejects and dispatchMediaButtonEvent refuses.
         */
        public static int obtainEventCode(int itemId){
            switch (itemId){
                case 0:return PlayOrPause.getSystemMediaCode();
                case 1:return Previous.getSystemMediaCode();
                case 2:return Next.getSystemMediaCode();
                case 3:return Siri.getSystemMediaCode();
                case 4:return Default.getSystemMediaCode();
                default:return 0;
            }
        }
    }
}
