/*
 * Records finger strokes as a signature on an off-screen bitmap. While a finger is down, the
 * current stroke is kept in a Path that onDraw paints over the bitmap; when the finger lifts, the
 * Path is drawn into the bitmap and cleared. The bitmap is created on the first size change, or on
 * demand by getSignature, and is copied into a new bitmap whenever the size changes. onFinish and
 * save both read that same bitmap, so they get whatever has been drawn so far, even if nothing
 * has.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The signature pad: draws the finger's strokes onto a bitmap of the view's size. onFinish() hands
 * that bitmap to the callback; save(path) writes it as a PNG file.
 */
public class SignatureView extends View {

    public interface ISignatureCallBack {
        void onSignCompeleted(View signPad, Bitmap sign);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path stroke = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float lastX, lastY;
    private ISignatureCallBack callBack;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // A 4dp line, which is 4 px at density 1 and 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setSignatureCallBack(ISignatureCallBack callBack) {
        this.callBack = callBack;
    }

    /** Signing is done: the callback gets the signature. */
    public void onFinish() {
        if (callBack != null) {
            // The callback receives the view's own bitmap field, so later strokes keep drawing
            // into the bitmap it was given.
            callBack.onSignCompeleted(this, getSignature());
        }
    }

    /** Writes the signature to path as a PNG. */
    public void save(String path) throws IOException {
        // try-with-resources closes the file whether compress succeeds, returns false or throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A false return from compress is turned into an IOException, so callers handle a
            // single failure path. The quality of 100 has no effect on lossless PNG.
            if (!getSignature().compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG not written: " + path);
            }
        }
    }

    private Bitmap getSignature() {
        if (bitmap == null) {
            // Before layout the view can be 0×0; the max with 1 keeps createBitmap from throwing
            // on a zero size.
            bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, and the old bitmap is kept.
        if (w > 0 && h > 0) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            if (old != null) {
                // Earlier strokes are copied to the top-left corner, so a smaller new size crops
                // them.
                bitmapCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from claiming the gesture as a scroll once signing
                // starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                stroke.reset();
                stroke.moveTo(x, y);
                // a tap leaves a dot
                stroke.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move draws a curve with the previous point as its control and the midpoint
                // as its end, which smooths the line: previous (10,0) and new (20,10) give control
                // (10,0) and end (15,5).
                stroke.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stroke.lineTo(x, y);
                // Makes sure bitmapCanvas exists before drawing, in case no size change has
                // happened yet.
                getSignature();
                bitmapCanvas.drawPath(stroke, paint);
                stroke.reset();
                break;
            default:
                // Other actions, such as a second finger, are not handled: the event is not
                // consumed and the stroke is left as it is.
                return false;
        }
        // The last point becomes the control point of the next quadTo.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(stroke, paint);
    }
}
