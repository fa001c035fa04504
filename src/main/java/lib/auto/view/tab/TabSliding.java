package lib.auto.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的可横向滑动的标签栏。
 * <p>
 * 结构：唯一的子 view 是放标签的 LinearLayout；每个标签是一个竖直的 LinearLayout，
 * 依次包含 [0] 图标 ImageView、[1] 标题 TextView、[2] 选中时显示的底部指示线。
 * <p>
 * setTabOrTxt(true)（默认）时，ViewPager 的适配器实现了 {@link IconPagerAdapter} 就在标题上方显示图标，
 * false 时只显示文字；标题取适配器的 getPageTitle。
 */
public class TabSliding extends HorizontalScrollView {

    /**
     * 标签点击回调
     */
    public interface IonTextClick {
        void onClick(int position);
    }

    private static final int TEXT_COLOR = 0xff666666;
    private static final int SELECTED_COLOR = 0xfffb4147;
    private static final int LINE_COLOR = 0x1a000000;

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private IonTextClick ionTextClick;
    private int tabCount;

    private boolean isTab = true;
    private boolean drawDivider = true;
    private boolean shouldExpand = true;
    private int underlineHeight;
    private final int indicatorHeight;
    private final int dividerPadding;
    private final int tabPadding;
    private final int textPadding;
    private final Paint linePaint = new Paint();

    public TabSliding(Context context) {
        this(context, null);
    }

    public TabSliding(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        underlineHeight = dp(1);
        indicatorHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(12);
        textPadding = dp(10);
        linePaint.setColor(LINE_COLOR);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 绑定 ViewPager（需已设置适配器），按适配器生成标签并选中当前页；可重复调用重新绑定
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * 页面切换的监听（标签栏自己监听了 ViewPager，其他监听通过这里设置）
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIonTextClick(IonTextClick ionTextClick) {
        this.ionTextClick = ionTextClick;
    }

    /**
     * true：标题带图标（适配器实现 IconPagerAdapter 时）；false：只有文字
     */
    public void setTabOrTxt(boolean isTab) {
        this.isTab = isTab;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * 是否画标签之间的竖分割线
     */
    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
        invalidate();
    }

    /**
     * 底部通栏横线的高度（px），0 不画
     */
    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    /**
     * true（默认）：标签平分宽度；false：标签按内容宽度排列，超出时可横向滑动
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * 适配器的页面变化后调用，重新生成标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, adapter);
        }
        selectTab(pager.getCurrentItem());
    }

    private void addTab(final int position, PagerAdapter adapter) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
                if (ionTextClick != null) {
                    ionTextClick.onClick(position);
                }
            }
        });

        ImageView icon = new ImageView(getContext());
        icon.setPadding(0, textPadding, 0, 0);
        if (isTab && adapter instanceof IconPagerAdapter) {
            icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(position));
        } else {
            icon.setVisibility(GONE);
        }

        TextView text = new TextView(getContext());
        CharSequence title = adapter.getPageTitle(position);
        text.setText(title == null ? "" : title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setMaxLines(1);
        text.setPadding(0, textPadding, 0, textPadding);

        View indicator = new View(getContext());
        indicator.setBackgroundColor(SELECTED_COLOR);
        indicator.setVisibility(INVISIBLE);

        tab.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));

        LinearLayout.LayoutParams tabLp;
        if (shouldExpand) {
            tabLp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            tabLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
        }
        tabsContainer.addView(tab, tabLp);
    }

    /**
     * 选中标签：标题变色、显示指示线，并滚动使其可见
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabCount; i++) {
            ViewGroup tab = (ViewGroup) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : TEXT_COLOR);
            tab.getChildAt(2).setVisibility(selected ? VISIBLE : INVISIBLE);
        }
        final View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0) {
            return;
        }
        int height = getHeight();
        // 底部通栏横线
        if (underlineHeight > 0) {
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, linePaint);
        }
        // 标签之间的竖分割线
        if (drawDivider) {
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + 1, height - dividerPadding, linePaint);
            }
        }
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };
}
