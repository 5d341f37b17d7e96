/*
 * Hooks three callbacks of the library player. Each one calls super first and then forwards the
 * event to the PlayListener, if one is set.
 */
package com.prinovia.huala.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The jiecao standard player that also tells a PlayListener when playback starts (the prepared
 * video begins to play), when it plays to the end, and when the video surface is tapped.
 */
public class MyJCVideoPlayer extends JCVideoPlayerStandard {

    private PlayListener listener;

    public MyJCVideoPlayer(Context context) {
        super(context);
    }

    public MyJCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // currentState is checked after super.onPrepared, so onPlayStart fires only when preparing
        // has left the player in the playing state.
        if (currentState == CURRENT_STATE_PLAYING && listener != null) {
            listener.onPlayStart();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (listener != null) {
            listener.onPlayEnd();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only taps on textureViewContainer are reported. super still handles every click first,
        // including clicks on the other controls.
        if (v == textureViewContainer && listener != null) {
            listener.onVideoClick();
        }
    }

    public interface PlayListener {
        void onPlayStart();

        void onPlayEnd();

        void onVideoClick();
    }
}
