package com.dalderen.airpodshelper.controller;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.dalderen.airpodshelper.session.AirpodsMediaSession;

/**
 * 静音播放：不停地播放无声音频，让本应用的媒体会话保持为接收耳机按键的会话
 */
public class SilentSoundController extends BaseSilentSoundController {

    private static final int SAMPLE_RATE = 8000;
    /**
     * Length in ms of each chunk of silence written to the track.
     */
    private static final int CHUNK_TIME = 500;

    private PlaybackThread mPlaybackThread;

    public SilentSoundController(Context context, MediaSessionCompat mediaSession, AirpodsMediaSession airpodsMediaSession) {
        super(context, mediaSession);
    }

    /**
     * Reports the session as playing and starts the silence; a second call while playing does
     * nothing.
     */
    @Override
    public void play() {
        if (mPlaybackThread != null) {
            return;
        }
        mediaSession.setPlaybackState(PlaybackStateCompat.fromPlaybackState(mPlayingState));
        mPlaybackThread = new PlaybackThread();
        mPlaybackThread.start();
    }

    @Override
    public void stop() {
        if (mPlaybackThread != null) {
            mPlaybackThread.stopPlayback();
            mPlaybackThread = null;
        }
    }

    /**
     * Writes a chunk of silence, then lets a RestartRunnable write the next one on this thread.
     */
    public class PlaybackThread extends HandlerThread {
        private final byte[] mSilence = new byte[SAMPLE_RATE * 2 * CHUNK_TIME / 1000];
        private Handler mHandler;
        private AudioTrack mAudioTrack;

        public PlaybackThread() {
            super("SilentSoundPlayback");
        }

        @Override
        protected void onLooperPrepared() {
            mHandler = new Handler(getLooper());
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, mSilence.length, AudioTrack.MODE_STREAM);
            mAudioTrack.play();
            loopPlayback();
        }

        public void loopPlayback() {
            if (mAudioTrack == null) {
                return;
            }
            mAudioTrack.write(mSilence, 0, mSilence.length);
            mHandler.postDelayed(new RestartRunnable(this), CHUNK_TIME);
        }

        /**
         * The track is released on this thread, so never in the middle of a write.
         */
        void stopPlayback() {
            new Handler(getLooper()).post(() -> {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
                quit();
            });
        }
    }
}
