/*
 * Plays a busy tone on the music stream at maximum volume. play creates the ToneGenerator on
 * demand and stop releases it; the media session comes from the given AirpodsMediaSession.
 */
package com.dalderen.airpodshelper.controller;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.dalderen.airpodshelper.session.AirpodsMediaSession;

/**
 * 查找耳机：通过耳机反复播放"哔哔"提示音，直到stop
 */
public class BibiSoundController extends BaseSilentSoundController {

    private ToneGenerator mToneGenerator;

    public BibiSoundController(Context context, AirpodsMediaSession airpodsMediaSession) {
        super(context, airpodsMediaSession.mSessionCompat);
    }

    /**
     * Media volume, so the beeps play through the connected headset; the tone repeats (500 ms on,
     * 500 ms off) until stop.
     */
    @Override
    public void play() {
        if (mToneGenerator == null) {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        mToneGenerator.startTone(ToneGenerator.TONE_SUP_BUSY);
    }

    @Override
    public void stop() {
        // The null check makes stop do nothing when no tone is playing, and it lets a later play
        // build a fresh generator.
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }
}
