// Stand-in for NiceVideoPlayer's NiceVideoPlayerController (com.xiao.nicevideoplayer, not served by any
// registry): the view a NiceVideoPlayer shows over its video, told when playing starts or stops.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    public NiceVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a boolean here; NiceVideoPlayer's controllers receive an int play state.
     */
    protected abstract void onPlayStateChanged(boolean playing);
}
