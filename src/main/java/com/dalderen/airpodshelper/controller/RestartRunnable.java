package com.dalderen.airpodshelper.controller;

/**
 * run() calls loopPlayback on whichever thread runs this, without switching to the playback thread.
 */
public class RestartRunnable implements Runnable {

    private final SilentSoundController.PlaybackThread playbackThread;
        public RestartRunnable(SilentSoundController.PlaybackThread playbackThread){
            this.playbackThread=playbackThread;
        }

        @Override
        public final void run() {
            playbackThread.loopPlayback();
        }
    }
