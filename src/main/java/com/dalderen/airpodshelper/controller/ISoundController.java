/*
 * Contract for a sound controller: swap in a media session, then play or stop.
 */
package com.dalderen.airpodshelper.controller;

import android.support.v4.media.session.MediaSessionCompat;

public interface ISoundController {
    void setMediaSession(MediaSessionCompat mediaSession);
    void play();
    void stop();
}
