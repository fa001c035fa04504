package com.brirara.shopper.view.NodeProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流进度：左侧节点圆点与竖线，右侧每个节点的说明和时间；最新节点高亮。内容超出时可上下拖动
 */
public class NodeProgressView extends View {

    private NodeProgressAdapter adapter;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<StaticLayout> contextLayouts = new ArrayList<>();
    private final List<StaticLayout> timeLayouts = new ArrayList<>();
    private final float density;
    private int contentHeight;
    private float lastY;

    public NodeProgressView(Context context) {
        this(context, null);
    }

    public NodeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        timePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        timePaint.setColor(0xFF999999);
        nodePaint.setStrokeWidth(density);
    }

    public void setNodeProgressAdapter(NodeProgressAdapter adapter) {
        this.adapter = adapter;
        contextLayouts.clear();
        requestLayout();
        invalidate();
    }

    private float lineX() {
        return getPaddingLeft() + 20 * density;
    }

    private void buildLayouts(int width) {
        contextLayouts.clear();
        timeLayouts.clear();
        contentHeight = getPaddingTop() + getPaddingBottom();
        List<LogisticsData> data = adapter == null ? null : adapter.getData();
        int count = adapter == null || data == null ? 0 : Math.min(adapter.getCount(), data.size());
        int textWidth = (int) Math.max(1, width - getPaddingRight() - lineX() - 20 * density);
        for (int i = 0; i < count; i++) {
            LogisticsData item = data.get(i);
            StaticLayout c = new StaticLayout(item.getContext() == null ? "" : item.getContext(), textPaint, textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false);
            StaticLayout t = new StaticLayout(item.getTime() == null ? "" : item.getTime(), timePaint, textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            contextLayouts.add(c);
            timeLayouts.add(t);
            contentHeight += c.getHeight() + t.getHeight() + (int) (24 * density);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        buildLayouts(width);
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildLayouts(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (contextLayouts.isEmpty() && adapter != null && adapter.getCount() > 0) {
            buildLayouts(getWidth());
        }
        float x = lineX();
        float textLeft = x + 20 * density;
        float y = getPaddingTop() + 12 * density;
        int n = contextLayouts.size();
        for (int i = 0; i < n; i++) {
            StaticLayout c = contextLayouts.get(i);
            StaticLayout t = timeLayouts.get(i);
            float itemHeight = c.getHeight() + t.getHeight() + 24 * density;
            float dotY = y + textPaint.getTextSize() / 2;
            // 竖线连到下一个节点
            if (i < n - 1) {
                nodePaint.setColor(0xFFDDDDDD);
                canvas.drawLine(x, dotY, x, dotY + itemHeight, nodePaint);
            }
            boolean latest = i == 0;
            nodePaint.setColor(latest ? 0xFF3CB371 : 0xFFCCCCCC);
            canvas.drawCircle(x, dotY, (latest ? 6 : 4) * density, nodePaint);
            textPaint.setColor(latest ? 0xFF3CB371 : 0xFF666666);
            canvas.save();
            canvas.translate(textLeft, y);
            c.draw(canvas);
            canvas.translate(0, c.getHeight() + 4 * density);
            t.draw(canvas);
            canvas.restore();
            // 节点之间的分隔线
            nodePaint.setColor(0xFFEEEEEE);
            canvas.drawLine(textLeft, y + itemHeight - 10 * density, getWidth() - getPaddingRight(), y + itemHeight - 10 * density, nodePaint);
            y += itemHeight;
        }
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return maxScroll() > 0;
            case MotionEvent.ACTION_MOVE:
                int y = (int) (getScrollY() + lastY - event.getY());
                scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
