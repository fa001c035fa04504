/*
 * Shows a banner carousel with a row of dot indicators and an optional name, type and address
 * overlay, all filled from a PicListBean passed to setImageResources. The pager's real pages sit
 * at positions 1 to count, and positions 0 and count+1 are skipped as wrap positions. The
 * auto-advance has no fixed loop: startImageTimerTask posts one advance 3 seconds ahead, and each
 * time the pager settles to idle the listener posts the next one. Touching the pager stops the
 * advance and lifting the finger restarts it, and attaching or detaching the view does the same.
 * Only the two-argument constructor inflates the layout and finds the child views.
 */
package com.brirara.shopper.widget.cycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;

import java.util.List;

import lib.auto.bean.PicListBean;
import lib.auto.bean.SmallAdBean;
import lib.auto.log.AutoLog;
import lib.auto.utils.ImageUtils;
import lib.auto.widget.cycle.CycleViewPager;
import lib.auto.widget.cycle.ImageCycleAdapter;

public class ShopImageCyceView extends LinearLayout {
	private Context mContext;
	private CycleViewPager mBannerPager = null;
	private ImageView mImageView = null;
	private ImageView[] mImageViews = null;
	private RelativeLayout rootRl, indianaBgRl;
	private List<SmallAdBean> infoList;
	private ImageCycleAdapter mAdvAdapter;
	private ViewGroup mGroup;
	private PicListBean bean;
	private static final String TAG = "ImageCycleView";
	/**
	 * Pager position of the banner being shown. It runs from 1 to the number of banners, because
	 * position 0 is one of the wrap positions.
	 */
	private int mImageIndex = 1;
	private Handler mHandler = new Handler();
	private LinearLayout mechLl;
	private TextView mechTv, homeMatchTypeTv, homeMatchAddressTv;

	/**
	 * Does not inflate the layout or call initView, so every view field stays null on an instance
	 * made this way.
	 */
	public ShopImageCyceView(Context context) {
		super(context);
	}

	public ShopImageCyceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_banners, this);
		initView();
		// The cast needs an Activity context and throws ClassCastException for any other kind of
		// Context.
		ImageUtils.scaleDiagram((Activity) context, rootRl, 0, 0.4, 1, 0, 0, 0);
	}

	/**
	 * 初始化相关参数
	 */
	private void initView() {
		// Views must be found first, because addListener registers listeners on mBannerPager.
		findView();
		addListener();
	}

	private void findView() {
		rootRl = (RelativeLayout) findViewById(R.id.pager_rl);
		mBannerPager = (CycleViewPager) findViewById(R.id.pager_banner);
		mechLl = (LinearLayout) findViewById(R.id.home_mech_ll);
		indianaBgRl = (RelativeLayout) findViewById(R.id.indiana_bg_rl);
		mechTv = (TextView) findViewById(R.id.home_mech_tv);
		homeMatchTypeTv = (TextView) findViewById(R.id.home_match_type_tv);
		homeMatchAddressTv = (TextView) findViewById(R.id.home_match_address_tv);
		mGroup = (ViewGroup) findViewById(R.id.pager_viewGroup);
	}

	private void addListener() {
		mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());
		mBannerPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down, move and cancel all stop the timer, so the pager never advances while a
				// finger is on it. Lifting the finger posts a fresh 3-second advance. Returning
				// false still lets the pager handle the swipe.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					startImageTimerTask();
					AutoLog.v(TAG, "开始图片滚动");
					break;
				default:
					stopImageTimerTask();
					AutoLog.v(TAG, "停止图片滚动");
					break;
				}
				return false;
			}
		});
	}

	public void setImageResources(PicListBean bean) {// 给轮播图的绑定数据
		this.infoList = bean.getBanners();
		this.bean = bean;
		initLabel(bean);
		final int count;
		// A bean with no banner list is handled like an empty one: the old dots are cleared and no
		// adapter is set.
		if (infoList == null) {
			count = 0;
		} else {
			count = infoList.size();
		}
		mGroup.removeAllViews();
		mImageViews = new ImageView[count];
		// The index resets to 1 so that a rebind starts from the first banner, in step with the
		// first dot below being marked selected.
		mImageIndex = 1;
		for (int i = 0; i < count; i++) {
			mImageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			mImageView.setLayoutParams(params);
			mImageViews[i] = mImageView;
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.mipmap.home_lunbodian_yes);
			} else {
				mImageViews[i].setBackgroundResource(R.mipmap.home_lunbodian_no);
			}
			mGroup.addView(mImageViews[i]); // 添加小圆点
		}
		// With zero banners no adapter is set and no timer is started.
		if (count > 0) {// 判断个数决定是否自动轮播
			mAdvAdapter = new ImageCycleAdapter(mContext, infoList);
			mBannerPager.setAdapter(mAdvAdapter);
			startImageTimerTask();
		}
	}

	/**
	 * Each label is hidden when its value is null and shown otherwise; an empty string still
	 * counts as a value. The agent name toggles both its container and its text.
	 */
	private void initLabel(PicListBean bean) {// 开始隐藏内容，有值再显示
		// 机构名标签
		String matchName = bean.getAgentName();
		if (matchName != null) {
			mechLl.setVisibility(View.VISIBLE);
			mechTv.setVisibility(View.VISIBLE);
			mechTv.setText(matchName);
		} else {
			mechLl.setVisibility(View.GONE);
			mechTv.setVisibility(View.GONE);
		}

		String matchType = bean.getAgentType();
		if (matchType != null) {
			homeMatchTypeTv.setVisibility(View.VISIBLE);
			homeMatchTypeTv.setText("类型 | " + matchType);
			// 0xBB000000 is translucent black, with alpha 0xBB; 0x00000000 is fully transparent.
			indianaBgRl.setBackgroundColor(0xBB000000);
		} else {
			homeMatchTypeTv.setVisibility(View.GONE);
			indianaBgRl.setBackgroundColor(0x00000000);
		}

		String matchAddress = bean.getAddress();
		if (matchAddress != null) {
			homeMatchAddressTv.setVisibility(View.VISIBLE);
			homeMatchAddressTv.setText("地址 | " + matchAddress);
			// The address check runs after the type check. The background stays dark while either
			// the type or the address is shown.
			indianaBgRl.setBackgroundColor(0xBB000000);
		} else {
			homeMatchAddressTv.setVisibility(View.GONE);
			// The background is cleared only when the type is also absent, so a shown type keeps
			// its dark backing.
			if (matchType == null) {
				indianaBgRl.setBackgroundColor(0x00000000);
			}
		}
	}

	/**
	 * Public start and stop for the auto-advance. Starting always cancels any pending advance and
	 * begins a new 3-second wait.
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}

	public void pushImageCycle() {
		stopImageTimerTask();
	}

	/**
	 * 开始轮播图切换
	 */
	private void startImageTimerTask() {
		// Removing the pending callback first keeps at most one advance queued, so repeated starts
		// never make the carousel scroll faster.
		stopImageTimerTask();
		// 图片每3秒滚动一次
		mHandler.postDelayed(mImageTimerTask, 3000);
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopImageTimerTask() {
		mHandler.removeCallbacks(mImageTimerTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only when banners have already been bound, since the dot array is built in
		// setImageResources.
		if (mImageViews != null && mImageViews.length > 0) {
			startImageTimerTask();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The pending advance is removed so that the handler does not move a pager that is no
		// longer on screen.
		stopImageTimerTask();
		super.onDetachedFromWindow();
	}

	/**
	 * Moves to the next position and wraps to 1. For 3 banners: 1→2→3, and then ++ gives 4, which
	 * equals 3+1, so it goes back to 1. It does not repost itself; the next tick comes from
	 * onPageScrollStateChanged once the page change settles.
	 */
	private Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			if (mImageViews != null) {
				if (++mImageIndex == mImageViews.length + 1) {
					mImageIndex = 1;
				}
				mBannerPager.setCurrentItem(mImageIndex);
			}
		}
	};

	/**
	 * 轮播图片状态监听器
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// This restart after every settle, whether automatic or manual, is what keeps the
			// carousel cycling.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				startImageTimerTask();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The dots are left unchanged on wrap positions. For 3 banners, index 2 marks dot 1 as
			// selected and the others as unselected.
			if (index == 0 || index == mImageViews.length + 1) {
				return;
			}
			for (int i = 0; i < mImageViews.length; i++) {
				if ((index - 1) == i) {
					mImageViews[i].setBackgroundResource(R.mipmap.home_lunbodian_yes);
				} else {
					mImageViews[i].setBackgroundResource(R.mipmap.home_lunbodian_no);
				}
			}

		}
	}
}
