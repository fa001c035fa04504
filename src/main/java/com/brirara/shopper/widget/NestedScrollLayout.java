package com.brirara.shopper.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可收起头部的纵向布局：第一个子 View 是头部，最后一个是内容（如 ViewPager），中间的（如标签栏）收起后停在顶部。
 * 内容高度 = 本布局高度 - 中间部分高度；向上滑时先收起头部再滚动内容，向下滑时内容到顶后再展开头部。
 * 滚动位置变化时回调 OnScrollListener
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {

    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private OnScrollListener onScrollListener;
    private int topHeight;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public NestedScrollLayout(Context context) {
        this(context, null);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int stickyHeight = 0;
        for (int i = 1; i < count - 1; i++) {
            stickyHeight += getChildAt(i).getMeasuredHeight();
        }
        View top = getChildAt(0);
        topHeight = top.getVisibility() == GONE ? 0 : top.getMeasuredHeight();
        View content = getChildAt(count - 1);
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(height - stickyHeight, 0), MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), topHeight + stickyHeight + content.getMeasuredHeight());
        if (getScrollY() > topHeight) {
            scrollTo(0, topHeight);
        }
    }

    /**
     * 纵向位置限制在 0 到头部高度之间
     */
    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, topHeight));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    // ---- 内容（RecyclerView 等）的嵌套滚动 ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideTop = dy > 0 && getScrollY() < topHeight;
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int old = getScrollY();
            scrollTo(0, old + dy);
            consumed[1] = getScrollY() - old;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    // ---- 在头部、标签栏上直接拖动 ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                View content = getChildAt(getChildCount() - 1);
                boolean onContent = content != null && ev.getY() + getScrollY() >= content.getTop();
                if (!onContent && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollTo(0, (int) (getScrollY() - dy));
                    lastY = ev.getY();
                }
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    /**
     * 滚动位置变化，参数同 View.onScrollChanged
     */
    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
