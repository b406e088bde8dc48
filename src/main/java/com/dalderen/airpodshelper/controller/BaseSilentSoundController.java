/*
 * Base for sound controllers that drive a media session. On construction it builds three fixed
 * playback states (playing, paused, skipping to previous), each at position 0 and speed 1 with its
 * own action bitmask. It keeps the context and session in public fields for subclasses, which
 * supply play and stop and can swap the session later through setMediaSession.
 */
package com.dalderen.airpodshelper.controller;

import android.content.Context;
import android.media.session.PlaybackState;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

public abstract class BaseSilentSoundController  implements ISoundController{
    public Context mContext;
    public PlaybackState mPlayingState;
    public PlaybackState mPausedState;
    public PlaybackState mSkippingToPreviousState;
    public MediaSessionCompat mediaSession;

    public boolean isSupported() {
        return true;
    }


    public BaseSilentSoundController(Context context, MediaSessionCompat mediaSession) {
        this.mContext = context;
        this.mediaSession = mediaSession;
        // init runs inside this constructor, so the three states already exist before any subclass
        // constructor body runs.
        init();
    }

    private void init() {
        mSkippingToPreviousState = new PlaybackState.Builder()
                .setState(PlaybackState.STATE_SKIPPING_TO_PREVIOUS, 0L, 1)
                .setActions(obtainActionCodes(4))
                .build();

        mPlayingState = new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0L, 1)
                .setActions(obtainActionCodes(3))
                .build();

        mPausedState = new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PAUSED, 0L, 1)
                .setActions(obtainActionCodes(2))
                .build();
    }

    // Returns the PlaybackState action bitmask for the given type
    private long obtainActionCodes(int state) {
        if (state == 1) {
            return 3126L;
        } else if (state == 2) {
            return 3125L;
        } else if (state == 3) {
            return 3383L;
        } else if (state == 4) {
            return 262143L;
        } else {
            return 3639L;
        }
    }


    @Override
    public void setMediaSession(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    /**
     * True from API 26 up, since N_MR1 is API 25 and the test is strictly greater.
     */
    public static boolean isOreoOrLater() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1);
    }
}
