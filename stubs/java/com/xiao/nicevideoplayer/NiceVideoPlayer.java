// Stand-in for NiceVideoPlayer's NiceVideoPlayer (com.xiao.nicevideoplayer, not served by any registry).
// A video player is a decoder, a renderer and a device (upstream it runs ijkplayer's native code), so this
// plain view decodes and draws nothing: it keeps the url, its controller (shown over it) and whether it is
// playing, which start() and releasePlayer() change and the controller shows. The player that last started
// is the one NiceVideoPlayerManager releases.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;

    private String url;
    private NiceVideoPlayerController controller;
    private boolean playing;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No decoder to choose here. */
    public void setPlayerType(int playerType) {
    }

    /** Nothing is played, so there is no position to resume from. */
    public void continueFromLastPosition(boolean continueFromLastPosition) {
    }

    /** The headers would go with the request for the video, which is never made. */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    /**
     * Unlike NiceVideoPlayer, the controller is not handed this player or reset.
     */
    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayStateChanged(playing);
    }

    public void start() {
        if (playing || url == null) return;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        setPlaying(true);
    }

    public void releasePlayer() {
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        if (controller != null) controller.onPlayStateChanged(playing);
    }
}
