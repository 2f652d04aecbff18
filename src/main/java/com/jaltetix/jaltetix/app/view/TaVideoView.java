/*
 * Extends VideoView with a constructor taking a TaRichActivity and a setter that stores a video
 * width and height in fields.
 */
package com.jaltetix.jaltetix.app.view;

import android.widget.VideoView;

public class TaVideoView extends VideoView {
    private int mVideoWidth;
    private int mVideoHeight;
    public TaVideoView(TaRichActivity context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoheight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoheight;
    }

}
