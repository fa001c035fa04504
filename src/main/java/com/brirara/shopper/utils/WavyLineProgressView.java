/*
 * Custom View that draws a horizontal progress bar. It paints a background bitmap, an orange
 * rounded bar whose width follows a 0–100 position and, for non-zero values, a marker bitmap with
 * the percentage text centred above the bar's end. onSizeChanged and resetDraw both rebuild the
 * drawing rectangles from the view size and currentPos, and onDraw only paints them, so a new
 * position must go through resetDraw.
 */
package com.brirara.shopper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brirara.shopper.R;

/**
 * 波浪线进度View
 */
public class WavyLineProgressView extends View {

    private Paint paint;
    /**
     * Text shown over the marker; the value "0%" hides both the text and the marker.
     */
    private String drawText = "0%";
    private Bitmap bitmapBg;
    private Bitmap bitmapTop;
    private Rect rect1;
    private Rect rect2;
    private Rect rectP1;
    private Rect rectP2;
    private RectF rectp1;
    private Rect rectT2;
    private Rect rectT1;
    private int viewW;
    private int viewH;
    /**
     * Progress percentage, expected to be 0–100; the filled width is (viewW minus 20dp) times
     * currentPos / 100.
     */
    private float currentPos;

    public WavyLineProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WavyLineProgressView(Context context) {
        this(context, null);
    }

    public WavyLineProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // The text size is 6sp converted to pixels.
        paint.setTextSize(sp2px(getContext(), 6));
        bitmapBg = BitmapFactory.decodeResource(getResources(), R.mipmap.progress_bg);
        bitmapTop = BitmapFactory.decodeResource(getResources(), R.mipmap.progress_top);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is cached so that initRect can rebuild the rectangles after every resize.
        viewW = getMeasuredWidth();
        viewH = getMeasuredHeight();
        initRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmapBg, rect1, rect2, paint);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(getResources().getColor(R.color.color_FB993C));
        // The bar's corners use a 5dp radius on both axes.
        canvas.drawRoundRect(rectp1, dip2px(getContext(), 5), dip2px(getContext(), 5), mPaint);

        if (!"0%".equals(drawText)) {
            canvas.drawBitmap(bitmapTop, rectT1, rectT2, paint);
        }
        if (!TextUtils.isEmpty(drawText) && !"0%".equals(drawText)) {
            Rect bounds = new Rect();
            paint.getTextBounds(drawText, 0, drawText.length(), bounds);
            int w = bounds.width();
            int h = bounds.height();
            // x is the marker's left edge plus 10dp minus half the text width, which centres the
            // text on the 18dp marker; the baseline sits at 5dp plus half the text height.
            canvas.drawText(drawText, (int) ((viewW - dip2px(getContext(), 20)) * (currentPos / 100)) + dip2px(getContext(), 1)
                    + dip2px(getContext(), 9)
                    - w / 2, dip2px(getContext(), 5) + h / 2, paint);
        }
    }


    /**
     * Rounds to the nearest pixel; for example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts using scaledDensity with the same +0.5 rounding.
     */
    public static int sp2px(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue * fontScale + 0.5f);
    }

    private void initRect() {
        // rect1 is the region cut from the background bitmap and rect2 is where it lands: inset
        // 9dp on each side, starting 11dp down and reaching the bottom.
        rect1 = new Rect(0, 0, viewW - dip2px(getContext(), 18), dip2px(getContext(), 7));
        rect2 = new Rect(dip2px(getContext(), 9), dip2px(getContext(), 11), viewW - dip2px(getContext(), 9), viewH);

        // The bar runs from 10dp to 10dp plus the filled length; for example, a viewW of 220dp
        // with currentPos 50 gives a 200dp track and a right edge at 110dp.
        rectp1 = new RectF(dip2px(getContext(), 10), dip2px(getContext(), 13),
                (int) ((viewW - dip2px(getContext(), 20)) * (currentPos / 100)) + dip2px(getContext(), 10),
                viewH - dip2px(getContext(), 1));

        rectT1 = new Rect(0, 0, dip2px(getContext(), 18), dip2px(getContext(), 11));
        // The marker is 18dp wide and spans 1dp to 19dp past the filled length, so in the example
        // above it covers 101dp to 119dp and is centred on the bar's end at 110dp.
        rectT2 = new Rect(
                (int) ((viewW - dip2px(getContext(), 20)) * (currentPos / 100)) + dip2px(getContext(), 1),
                0, (int) ((viewW - dip2px(getContext(), 20)) * (currentPos / 100)) + dip2px(getContext(), 19),
                dip2px(getContext(), 11));

    }

    /**
     * Sets the value (for example, 42 shows "42%"), then rebuilds the rectangles and schedules a
     * redraw.
     */
    public void resetDraw(int num) {
        drawText = String.valueOf(num);
        drawText += "%";
        currentPos = num;
        initRect();
        invalidate();
    }
}
