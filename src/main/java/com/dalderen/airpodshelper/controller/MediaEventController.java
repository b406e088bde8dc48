/*
 * Turns a headset tap count into the action the user stored for that count. Each trigger method
 * reads the count's event id from MediaCacheUtils and passes it, with the incoming media-button
 * intent, to triggerMediaEvent. That method then opens the voice assistant, sends the stored key
 * through MediaEventManager, or forwards the intent's own key.
 */
package com.dalderen.airpodshelper.controller;

import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.dalderen.airpodshelper.base.MyApplication;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;

public class MediaEventController {

    private static MediaEventController sInstance;

    private MediaEventManager eventManager;

    public MediaEventController(){
        eventManager=MediaEventManager.getInstance();
    }

    public static MediaEventController getInstance() {
        if(sInstance==null){
            synchronized (MediaEventController.class){
                if(sInstance==null){
                    sInstance=new MediaEventController();
                }
            }
        }
        return sInstance;
    }

    public void triggerOneClickEvent(Intent intent){
        triggerMediaEvent(MediaCacheUtils.getInstance().getOneClickEventId(),intent);
    }

    public void triggerDoubleClickEvent(Intent intent){
        triggerMediaEvent(MediaCacheUtils.getInstance().getDoubleClickEventId(),intent);
    }

    public void triggerThreeClickEvent(Intent intent){
        triggerMediaEvent(MediaCacheUtils.getInstance().getThreeClickEventId(),intent);
    }

    public void triggerFourClickEvent(Intent intent){
        triggerMediaEvent(MediaCacheUtils.getInstance().getFourClickEventId(),intent);
    }

    /**
     * Siri opens the phone's voice assistant. Any other stored id that matches an EventEnum code,
     * except Default, is sent as-is. Otherwise the key from the intent is forwarded, and with a null
     * intent nothing happens.
     */
    private void triggerMediaEvent(int eventId,Intent intent){
        // For example, a stored KEYCODE_MEDIA_NEXT is a known code other than Default and is sent
        // directly. A stored 1 (Default) or an unknown 0 falls through to the intent's key.
        final boolean exists= MediaEventManager.EventEnum.hasCode(eventId);
        if(eventId==MediaEventManager.EventEnum.Siri.getSystemMediaCode()){
            MyApplication.getInstance().startActivity(new Intent(Intent.ACTION_VOICE_COMMAND).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }else if(exists&&eventId!=MediaEventManager.EventEnum.Default.getSystemMediaCode()){
            eventManager.dispatchMediaButtonEvent(eventId);
        }else if(intent!=null){
            //否则，转发原始按键事件
            dispatchDefault(intent);
        }
    }

    private void dispatchDefault(Intent intent){
        int eventCode=getKeyEventCode(intent);
        // A missing key event yields -1 and is dropped here; MediaEventManager would also reject
        // it.
        if(eventCode>=0){
            eventManager.dispatchMediaButtonEvent(eventCode);
        }
    }

    private int getKeyEventCode(Intent intent){
        // Reads the KeyEvent that media-button intents carry under EXTRA_KEY_EVENT.
        Parcelable parcelable=intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (parcelable != null) {
            KeyEvent keyEvent=(KeyEvent)parcelable;
            return keyEvent.getKeyCode();
        }else{
            return -1;
        }
    }
}
