package lib.auto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向翻页的容器：每个子 view 占满一页，左右滑动翻页，松手后滚动到最近的一页（快速滑动翻到下一页）。
 * 页面改变时回调 {@link OnViewChangeListener}。
 */
public class AutoViewPager extends ViewGroup {

    // 快速滑动翻页的速度（px/s）
    private static final int SNAP_VELOCITY = 600;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mCurScreen = 0;
    private float mLastMotionX;
    private int mTouchSlop;
    private boolean isDragging;
    private OnViewChangeListener mOnViewChangeListener;

    public AutoViewPager(Context context) {
        this(context, null);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int width = r - l;
        int height = b - t;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(childLeft, 0, childLeft + width, height);
                childLeft += width;
            }
        }
        // 尺寸变化后停在当前页
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                isDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                    isDragging = true;
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                // 不滑出第一页和最后一页
                int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
                int scrollX = Math.max(0, Math.min(maxScrollX, getScrollX() + deltaX));
                scrollTo(scrollX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                isDragging = false;
                break;
        }
        return true;
    }

    /**
     * 滚动到离当前位置最近的一页
     */
    private void snapToDestination() {
        int width = getWidth();
        if (width > 0) {
            snapToScreen((getScrollX() + width / 2) / width);
        }
    }

    /**
     * 滚动到指定页
     */
    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            invalidate();
        }
        if (whichScreen != mCurScreen) {
            mCurScreen = whichScreen;
            if (mOnViewChangeListener != null) {
                mOnViewChangeListener.OnViewChange(mCurScreen);
            }
        }
    }

    /**
     * 页面改变的监听
     */
    public interface OnViewChangeListener {
        void OnViewChange(int position);
    }
}
