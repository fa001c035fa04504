package lib.auto.widget.cycle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可循环滑动的 ViewPager，配合 {@link ImageCycleAdapter} 使用：
 * 多于一张图片时，第 0 页和最后一页是循环用的占位页（分别显示最后一张和第一张），
 * 设置适配器后从第 1 页开始，滑到占位页停下时无动画地跳到对应的真实页。
 */
public class CycleViewPager extends ViewPager {

    public CycleViewPager(Context context) {
        super(context);
        addOnPageChangeListener(loopListener);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(loopListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem(1, false);
        }
    }

    private final OnPageChangeListener loopListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            PagerAdapter adapter = getAdapter();
            if (state != SCROLL_STATE_IDLE || adapter == null) {
                return;
            }
            int count = adapter.getCount();
            if (count <= 1) {
                return;
            }
            int current = getCurrentItem();
            if (current == 0) {
                setCurrentItem(count - 2, false);
            } else if (current == count - 1) {
                setCurrentItem(1, false);
            }
        }
    };
}
