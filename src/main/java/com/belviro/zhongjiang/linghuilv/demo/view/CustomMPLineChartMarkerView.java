/*
 * Draws a chart highlight marker as an orange rounded rectangle with a small triangle pointing at
 * the highlighted point, with the value text from the inflated layout drawn on top. refreshContent
 * sets the text for each highlighted entry before the chart calls draw. draw paints the background
 * and arrow, then moves the canvas origin to the rectangle's top-left corner so the layout's own
 * drawing lands inside it. The marker sits above the point when there is room and flips below it
 * near the top edge.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.belviro.zhongjiang.linghuilv.demo.R;

/**
 * 自定义的折线图的标注布局
 * Custom implementation of the MarkerView.
 *
 */
public class CustomMPLineChartMarkerView extends MarkerView {
    /**
     * 默认的背景色：橙色
     */
    private final int DEFAULT_INDICATOR_COLOR = 0xfffd9138;

    /**
     * 三角形的默认高/宽（单位：dp）
     */
    private final int ARROW_HEIGHT = dp2px(5), ARROW_WIDTH = dp2px(10);
    /**
     * 三角形高/宽的偏移(增长/减低，单位：dp)
     */
    private final float ARROW_OFFSET = dp2px(2);
    /**
     * 圆角背景的圆角半径
     */
    private final float BG_CORNER = dp2px(2);
    /**
     * 标记点图片的宽度（当前置为0）
     */
    private int bitmapWidth;
    /**
     * 标记点图片的高度（当前置为0）
     */
    private int bitmapHeight;

    /**
     * 标记点图片
     */
    private Bitmap bitmapForDot;
    /**
     * 显示的文本布局
     */
    private final TextView tvContent;

    public CustomMPLineChartMarkerView(Context context) {
        /**
         * 这里是自定义的内容布局
         */
        super(context, R.layout.layout_for_custom_marker_view);

        tvContent = (TextView) findViewById(R.id.tvContent);
        bitmapForDot = BitmapFactory.decodeResource(getResources(), R.drawable.marker2);

        bitmapWidth = bitmapForDot.getWidth();
        // Because the dot image's size is overwritten with 0, the bitmapHeight / 2f terms in draw
        // add no extra spacing.
        bitmapWidth = 0;
        bitmapHeight = bitmapForDot.getHeight();
        bitmapHeight = 0;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // Candle entries show their high value, other entries their Y value, both formatted
            // with no decimal digits and with thousands separators.
            tvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            tvContent.setText(Utils.formatNumber(e.getY(), 0, true));
        }

        // super.refreshContent re-measures and lays out the layout, so getWidth and getHeight in
        // draw match the new text.
        super.refreshContent(e, highlight);
    }


    @Override
    public void draw(Canvas canvas, float posX, float posY) {

        // Without a chart view, fall back to MarkerView's default placement.
        if (getChartView() == null) {

            super.draw(canvas, posX, posY);
            return;
        }

        //背景画笔
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(DEFAULT_INDICATOR_COLOR);

        //三角形画笔
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setAntiAlias(true);
        paint2.setColor(DEFAULT_INDICATOR_COLOR);
        //内容布局的宽/高
        float w = getWidth();
        float h = getHeight();

        // Saved so that restoreToCount at the end undoes every translation in one step.
        int saved = canvas.save();

        canvas.translate(posX, posY);//此方法将画板的坐标原点移动到参数点位置。

        //三角形所在的path
        Path trianglePath = new Path();

        /**
         * 若绘制的高度（Y方向）比三角形的距离 小，则将vg的坐标系原点移动到(posX, h + arrowHeight + arrowOffset)；否则移动到(posX, -h - arrowHeight - arrowOffset)
         */
        if (posY < h + ARROW_HEIGHT + ARROW_OFFSET + bitmapHeight / 2f) {
            // When the point is closer to the top than the marker height plus arrow and offset,
            // there is no room above, so the marker goes below. Example at density 2 with h = 40
            // px: ARROW_HEIGHT 10 and ARROW_OFFSET 4 give a threshold of 54, so a point at posY 30
            // gets the rectangle from 14 to 54 px below it and the arrow tip 4 px below it.
            canvas.translate(0, h + ARROW_HEIGHT + ARROW_OFFSET + bitmapHeight / 2f);

            //计算三角形的path路径
            trianglePath.moveTo(0, -(h + ARROW_HEIGHT));
            // The triangle's base sits BG_CORNER inside the rectangle edge, so it overlaps the
            // rounded corner and no gap shows between arrow and background.
            trianglePath.lineTo(ARROW_WIDTH / 2f, -(h - BG_CORNER));
            trianglePath.lineTo(-ARROW_WIDTH / 2f, -(h - BG_CORNER));
            trianglePath.lineTo(0, -(h + ARROW_HEIGHT));

            //计算背景布局
            RectF bgRect = new RectF(-w / 2f, -h, w / 2f, 0);
            //绘制三角形
            canvas.drawPath(trianglePath, paint2);
            //绘制背景
            canvas.drawRoundRect(bgRect, BG_CORNER, BG_CORNER, paint);//(RectF rect, float rx, float ry, Paint paint)
            // Moves the origin to the rectangle's top-left corner, where the layout's own drawing
            // starts.
            canvas.translate(-w / 2f, -h);
        } else {
            // With room above, the rectangle ends ARROW_HEIGHT + ARROW_OFFSET above the point and
            // the arrow tip stops ARROW_OFFSET short of it.
            canvas.translate(0, -h - ARROW_HEIGHT - ARROW_OFFSET - bitmapHeight / 2f);

            trianglePath.moveTo(0, (h + ARROW_HEIGHT));
            trianglePath.lineTo(ARROW_WIDTH / 2f, h - BG_CORNER);
            trianglePath.lineTo(-ARROW_WIDTH / 2f, h - BG_CORNER);
            trianglePath.lineTo(0, (h + ARROW_HEIGHT));

            RectF bgRect = new RectF(-w / 2f, 0, w / 2f, h);


            canvas.drawPath(trianglePath, paint2);
            canvas.drawRoundRect(bgRect, BG_CORNER, BG_CORNER, paint);
            // Only a horizontal shift is needed here because the rectangle already starts at y =
            // 0.
            canvas.translate(-w / 2f, 0);

        }
        //现在画标签
        draw(canvas);
        //画完之后还原画布
        canvas.restoreToCount(saved);
    }

    /**
     * Dp 转 Px
     */
    private int dp2px(int dpValue) {

        // applyDimension returns a float and the cast truncates, so at density 1.5 a value of 5 dp
        // gives 7 px, not 8.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }
}
