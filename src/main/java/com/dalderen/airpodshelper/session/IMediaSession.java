/*
 * Declares the session lifecycle and controller lookup that AirpodsMediaSession implements.
 */
package com.dalderen.airpodshelper.session;

import android.media.session.MediaController;

public interface IMediaSession {
    void inactive();

    void active();

    void removeActiveSessionsChangedListener();

    MediaController getMediaController();
}
