package com.brirara.shopper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 描边文字：先用描边色画一遍粗描边，再按原文字颜色正常绘制
 */
public class StrokeTextView extends TextView {

    private int borderColor;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置描边颜色
     *
     * @param colorRes 颜色资源 id，如 R.color.textF9dd64
     */
    public void setborderTextColor(int colorRes) {
        borderColor = getResources().getColor(colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (borderColor != 0 && layout != null) {
            TextPaint paint = getPaint();
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setColor(borderColor);
            // 与 TextView 绘制正文时同样的位置
            int voffset = 0;
            int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (gravity == Gravity.BOTTOM) {
                voffset = box - layout.getHeight();
            } else if (gravity == Gravity.CENTER_VERTICAL) {
                voffset = (box - layout.getHeight()) / 2;
            }
            int save = canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + Math.max(voffset, 0));
            layout.draw(canvas);
            canvas.restoreToCount(save);
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
