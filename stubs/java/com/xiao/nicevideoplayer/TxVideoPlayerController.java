// Stand-in for NiceVideoPlayer's TxVideoPlayerController (com.xiao.nicevideoplayer, not served by any
// registry): shows the cover image (imageView(), filled by the app), the title, a share button (id share)
// and whether the player is playing, from its own layout tx_video_player_controller.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;

public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final ImageView image;
    private final TextView title;
    private final TextView state;

    public TxVideoPlayerController(Context context) {
        this(context, null);
    }

    public TxVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tx_video_player_controller, this, true);
        image = findViewById(R.id.tx_video_image);
        title = findViewById(R.id.tx_video_title);
        state = findViewById(R.id.tx_video_state);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public ImageView imageView() {
        return image;
    }

    @Override
    protected void onPlayStateChanged(boolean playing) {
        // Shows only a text; the library's controller also has play and pause buttons, a seek bar
        // and loading and error views.
        state.setText(playing ? "播放中" : "未播放");
    }
}
