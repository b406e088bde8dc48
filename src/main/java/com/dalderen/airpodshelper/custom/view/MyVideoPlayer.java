package com.dalderen.airpodshelper.custom.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays one clip (an android.resource:// or file uri) in a VideoView that fills this layout.
 */
public class MyVideoPlayer extends FrameLayout {

    private final VideoView mVideoView;
    private String mUrl;

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The listener gets the VideoView's MediaPlayer when the clip ends.
     */
    public void start(String url, MediaPlayer.OnCompletionListener listener) {
        mUrl = url;
        mVideoView.setOnCompletionListener(listener);
        restart();
    }

    /**
     * Opens the current clip again from its start, also after stop.
     */
    public void restart() {
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    /**
     * Releases the player; the url is kept for restart.
     */
    public void stop() {
        mVideoView.stopPlayback();
    }

    public String getUrl() {
        return mUrl;
    }
}
