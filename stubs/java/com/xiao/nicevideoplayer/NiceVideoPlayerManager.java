// Stand-in for NiceVideoPlayer's NiceVideoPlayerManager (com.xiao.nicevideoplayer, not served by any
// registry): remembers the player that last started, so a screen can release it when it stops. The players
// here have no full-screen or small-window mode, so the back key is never theirs.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) instance = new NiceVideoPlayerManager();
        return instance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != null && current != player) current.releasePlayer();
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.releasePlayer();
            current = null;
        }
    }

    /** True when the back key was used to leave full screen or a small window: never here. */
    public boolean onBackPressd() {
        // Always false in this stub; the library's onBackPressd leaves full screen or the small
        // window of the current player and then returns true.
        return false;
    }
}
