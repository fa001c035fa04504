/*
 * Runs an auto-advancing banner. A CycleViewPager is added as the only child, filled through
 * ImageCycleAdapter from a list of SmallAdBean, and moved one page at a time by a Handler-posted
 * runnable. The runnable advances once and does not repost itself; the next tick is posted when
 * the pager's scroll state returns to idle, so the timer, the page change and the listener form
 * the loop. Touches, window attach and detach, and the public start and stop calls all go through
 * the same two methods, which cancel and re-post that one runnable. Page positions are treated as
 * 1 to the list size.
 */
package lib.auto.widget.cycle;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lib.auto.R;
import lib.auto.bean.SmallAdBean;

/**
 * 自定义控件，支持轮播（可切换图片，图文轮显），使用说明，<br>
 * 如果直接布局中使用，则调用{@link #setImageResources(List)}方法设置图片资源即可<br>
 * 如果需要自定义轮播间隔，可调用{@link #setIntervalTime(long)}方法进行调整<br>
 */
public class ImageCycleView extends LinearLayout {

    /**
     * 图片轮播视图
     */
    private CycleViewPager cycleViewPager;                 //图片滑动视图
    private ImageCycleAdapter mAdvAdapter;                 //图片视图适配器
    private List<SmallAdBean> bannerList;                        //图片地址集合
    /**
     * 滚动图片视图当前图片下标
     */
    private int mImageIndex = 1;

    /**
     * 滚动图片下标变化监听
     */
    private OnImageCycleChange onImageCycleChange;
    /**
     * 轮播间隔时间，默认为3.0s
     */
    private long intervalTime = 3000;
    /**
     * Set on every tick to 0 or 1500 and applied to the pager through initViewPagerScroll before
     * each setCurrentItem.
     */
    private ViewPagerScroller scroller;
    private Context context;
    /**
     * Fallback resource list used by setDefultImageCycle when it gets null; it has one entry, so
     * the default never starts the timer.
     */
    private int[] carouses = {R.mipmap.banner_no};

    /**
     * 定时任务
     */
    private Handler mHandler = new Handler();
    private Runnable mImageTimerTask = new Runnable() {
        public void run() {
            if (bannerList != null) {
            	
            	//设置界面轮播
                mImageIndex++;
                // Example with three banners: from index 3 the increment gives 4, which equals
                // size plus one, so the index resets to 1 and the jump uses zero duration; the
                // steps from 1 to 2 and 2 to 3 scroll over 1500 ms.
                if (mImageIndex == bannerList.size() + 1) {
                    mImageIndex = 1;
                    scroller.setScrollDuration(0);
                    scroller.initViewPagerScroll(cycleViewPager);
                } else {
                    scroller.setScrollDuration(1500);
                    scroller.initViewPagerScroll(cycleViewPager);
                }
                // There is no repost here; the move ends in SCROLL_STATE_IDLE, whose handler posts
                // the next tick after intervalTime.
                cycleViewPager.setCurrentItem(mImageIndex);
            }
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        initView(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);

    }

    public void setOnImageCycleChange(OnImageCycleChange onImageCycleChange) {
        this.onImageCycleChange = onImageCycleChange;
    }

    /**
     * Takes effect at the next post; a tick already pending keeps its old delay.
     */
    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Passes attrs to the pager only when present; the listener attached here schedules every tick
     * after the first.
     */
    private void initView(Context context, AttributeSet attrs) {
    	if (attrs != null) {
    		cycleViewPager = new CycleViewPager(context,attrs);
    	}else {
    		cycleViewPager = new CycleViewPager(context);
		}
        this.context = context;
        cycleViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        addView(cycleViewPager);
        scroller = new ViewPagerScroller(context);
    }

    /**
     * 装填图片数据
     * 【图片数量大于1即开启轮播】
     * @param bannerList
     */
    public void setImageResources(List<SmallAdBean> bannerList) {
        this.bannerList = bannerList;
        // A null or empty list leaves the adapter unchanged and starts no timer, and a single page
        // never starts one here.
        int count = bannerList == null ? 0 : bannerList.size();

        if (count > 0) {
            mAdvAdapter = new ImageCycleAdapter(context, bannerList);
            cycleViewPager.setAdapter(mAdvAdapter);

            // 开始轮播效果
            if (count > 1) {
                startImageTimerTask();
            }
        }
    }

    //getter
    public ImageCycleAdapter getmAdvAdapter() {
		return mAdvAdapter;
	}
    
    /**
     * 设置默认的
     * @param carouses
     * @return 返回轮播图片数量
     */
    public int setDefultImageCycle(int[] carouses){
    	
    	// Reassigning the parameter makes the returned length that of the default array when null
    	// is passed.
    	if (carouses == null) {
			carouses = this.carouses;
		}
    	
    	List<SmallAdBean> array = new ArrayList<SmallAdBean>();
    	for (int carousInt : carouses) {
    		SmallAdBean bean = new SmallAdBean();
			// Each resource id is stored as its decimal string in the url field, so the adapter
			// receives the same bean type as for real banners.
			bean.setUrl(""+carousInt);
	    	array.add(bean);
		}
    	setImageResources(array);
    	
    	return carouses.length;
    }

    public void startImageCycle(){
    	startImageTimerTask();
    }
    
    /**
     * Only cancels the pending tick; a later idle scroll state or touch release posts it again.
     */
    public void pushImageCycle(){
		stopImageTimerTask();
    }
    
    /**
     * 开始轮播(手动控制自动轮播与否，便于资源控制)
     */
    private void startImageTimerTask() {
        // Removing first keeps at most one tick pending, however often this is called.
        stopImageTimerTask();
        // 按间隔时间滚动图片
        mHandler.postDelayed(mImageTimerTask, intervalTime);
    }

    /**
     * 停止轮播(手动控制自动轮播与否，便于资源控制)
     */
    private void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only for two or more pages, matching the rule in setImageResources.
        if (bannerList != null && bannerList.size() > 1) {
            startImageTimerTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before detaching so no pending tick moves the pager while it is off-window.
        stopImageTimerTask();
        super.onDetachedFromWindow();
    }


    /**
     * 图片滚动当前图片下标，以便设置轮播亮点
     */
    public interface OnImageCycleChange {
        void change(int positon);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every action except ACTION_UP cancels the tick, so holding or dragging pauses cycling,
        // and lifting the finger posts a fresh full interval; the event still reaches the pager.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // 开始图片滚动
                startImageTimerTask();
                break;
            default:
                // 停止图片滚动
                stopImageTimerTask();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Idle after any scroll, automatic or by hand, schedules the next tick; this is what keeps
         * cycling going.
         */
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                startImageTimerTask();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {

            if (ImageCycleView.this.onImageCycleChange != null) {
                ImageCycleView.this.onImageCycleChange.change(index);
            }
            // Syncing the index with the selected page lets the next tick continue from where a
            // swipe left off.
            mImageIndex = index;


        }

    }

}
