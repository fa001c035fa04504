package com.brirara.shopper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：只显示 setCheck 设置的状态；点击时把切换后的状态交给 OnChangedListener，由它决定是否 setCheck
 */
public class SwitchButton extends View implements View.OnClickListener {

    private boolean checkState = false;
    private OnChangedListener onChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setCheck(boolean checkState) {
        this.checkState = checkState;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    @Override
    public void onClick(View v) {
        if (onChangedListener != null) {
            onChangedListener.OnChanged(this, !checkState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = h / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(checkState ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        float cx = checkState ? rect.right - radius : rect.left + radius;
        canvas.drawCircle(cx, rect.centerY(), radius - 2 * getResources().getDisplayMetrics().density, paint);
    }

    /**
     * 点击开关时回调，checkState 为切换后的状态
     */
    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }
}
