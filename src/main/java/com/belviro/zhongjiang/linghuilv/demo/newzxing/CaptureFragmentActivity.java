/*
 * Keeps the camera open only between onResume and onPause and starts its preview once both the
 * camera and the drawing surface exist, whichever comes first. Every preview frame goes to
 * onPreviewFrame, which decodes on the thread that opened the camera, here the main thread.
 */
package com.belviro.zhongjiang.linghuilv.demo.newzxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The scan screen: shows the camera's preview, reads each preview frame with zxing's decoder and,
 * as soon as a frame holds a code, hands its text back to the caller as the "SCAN_RESULT" extra
 * with RESULT_OK. The title comes from the "key_title" extra. The caller asks for the camera
 * permission first.
 */
public class CaptureFragmentActivity extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Null while paused. surfaceCreated checks it because the surface can appear before or after
     * the camera opens.
     */
    Camera camera;
    SurfaceHolder holder;
    /**
     * One reader serves every frame and is reset after each try.
     */
    MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("key_title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder = ((SurfaceView) findViewById(R.id.surfaceView)).getHolder();
        // This makes surfaceCreated run when the surface becomes ready, if that happens after
        // onResume.
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Throws RuntimeException when the camera is in use, missing or not permitted; the
            // catch shows a toast and ends the screen.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            // On a resume after a pause the surface may already exist, so no surfaceCreated call
            // would come; the preview is started here instead.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
        } catch (RuntimeException e) {
            ActivityUtil.toast("无法打开相机");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame reaches
            // onPreviewFrame after the camera is released; release frees the camera for other
            // apps.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /** A preview frame (NV21: its first width*height bytes are the luminance the decoder reads). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The full frame, with no crop and no mirroring: at 640x480 the decoder reads the first
        // 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decodeWithState keeps the reader's set of formats between frames instead of setting
            // it up again on each call.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
            // The first frame that decodes ends the screen.
            finish();
        } catch (NotFoundException e) {
            // no code in this frame: the next one is read
        } finally {
            reader.reset();
        }
    }
}
