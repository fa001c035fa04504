/*
 * Extends SwipeRefreshLayout with a ListView it creates itself and a load-more footer driven by
 * touch. On ACTION_UP, dispatchTouchEvent checks whether the finger rose at least 30 pixels. If it
 * did, the last row is visible, no load is running and loading is enabled, it shows the loading
 * footer and calls the OnLoadListener. The caller reports the result through setLoading or
 * closeRefreshOrLoder, which picks the footer's icon and text from two parallel arrays and stops
 * the refresh spinner.
 */
package lib.auto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lib.auto.R;

/**
 * 基于SwipeRefreshLayout的一个封装，
 * 目的实现加载数据的功能。
 */
public class RefreshAndLoder extends SwipeRefreshLayout implements AbsListView.OnScrollListener
{

	private ListView mListView; // ListView
	private int mStartMoveY = 0;
	private boolean isFirstMove = true;
	private int mYDown;
	private int mLastY;
	private OnLoadListener mOnLoadListener;
	/**
	 * Starts true, so no load-more fires until the caller first reports a non-loading state
	 * through setLoading.
	 */
	private boolean isLoading = true;
	private boolean isPullUp = false;
	private boolean isEnableLoad = true;
	private Context context;
	// 加载更多时各状态显示的文字和图片：加载中/网络中断/服务器太忙/没有更多了/上划显示更多
	private String[] loadStateMsgs = new String[] { "加载中……", "网络中断，请检查网络后重试", "服务器太忙，请稍后重试", "没有更多了", "上划显示更多" };
	/**
	 * Runs parallel to loadStateMsgs: index 0 is loading, 1 no network, 2 server error, 3 no more,
	 * 4 show more. Replacement arrays passed to the setters need at least five entries, because
	 * setLoading reads up to index 4.
	 */
	private int[] loadStateRess = new int[] { R.mipmap.load_loading, R.mipmap.load_not_net, R.mipmap.load_net_error, R.mipmap.load_not_more,
			R.mipmap.load_show_more };
	/**
	 * getCustomAttrsVal overwrites this with the init_item_msg attribute, which is null when the
	 * attribute is absent; that is why the footer text falls back to loadStateMsgs[0].
	 */
	private String initLoadStateMsg = loadStateMsgs[0];
	private int initLoadStateRes = loadStateRess[0];
	private View listFootView;
	private ImageView loadIv;
	private TextView loadStateTv;
	private int mTouchSlop;
	public static final int STATE_LODING = 0;
	public static final int STATE_NOT_NET = 1;
	public static final int STATE_NET_ERROR = 2;
	public static final int STATE_NOT_MORE = 3;
	public static final int STATE_LOAD_SUCCESS = 4;
	/**
	 * The state numbers are not the array indexes: STATE_LOAD_SUCCESS has no entry, and
	 * STATE_SHOW_MORE uses index 4.
	 */
	public static final int STATE_SHOW_MORE = 5;

	@SuppressLint("InflateParams")
	public RefreshAndLoder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		getCustomAttrsVal(context, attrs);
		setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		listFootView = LayoutInflater.from(context).inflate(R.layout.item_rl_iv_tv, null, false);
		loadIv = (ImageView) listFootView.findViewById(R.id.iv);
		loadIv.setBackgroundResource(initLoadStateRes);
		loadStateTv = (TextView) listFootView.findViewById(R.id.tv);
		loadStateTv.setText(initLoadStateMsg == null ? loadStateMsgs[0] : initLoadStateMsg);
	}

	public RefreshAndLoder(Context context)
	{
		// With null attrs, getCustomAttrsVal gets default values, so the footer keeps the built-in
		// icon and the fallback text.
		this(context, null);
		this.context = context;
		setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
	}

	private void getCustomAttrsVal(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadState);
		initLoadStateMsg = a.getString(R.styleable.LoadState_init_item_msg);
		initLoadStateRes = a.getResourceId(R.styleable.LoadState_init_item_icon, initLoadStateRes);
		a.recycle();
	}

	public void setLoadStateMsgs(String[] loadStateMsgs)
	{
		this.loadStateMsgs = loadStateMsgs;
	}

	public void setLoadStateRess(int[] loadStateRess)
	{
		this.loadStateRess = loadStateRess;
	}

	/**
	 * The list is created only on first use, so dividerHeight takes effect only if this is called
	 * before the first layout; after that the existing list is returned unchanged.
	 */
	public ListView getmListView(int dividerHeight)
	{

		if (mListView == null)
		{
			getListView(dividerHeight);
		}
		return mListView;

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (mListView == null)
		{
			// Makes sure the list exists even if the caller never asked for it, using a divider
			// height of 1.
			getListView(1);
		}
	}

	private void getListView(int dividerHeight)
	{
		mListView = new ListView(context);
		mListView.setDividerHeight(dividerHeight);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mListView);
	}

	/**
	 * 横向滑动时不拦截触摸事件。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			x1 = ev.getX();
			y1 = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			x2 = ev.getX();
			y2 = ev.getY();
			// For example, a move from (100,200) to (160,220) has dx 60 and dy 20, so the event is
			// left to the children and no refresh starts.
			if (Math.abs(x1 - x2) >= Math.abs(y1 - y2))
			{
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{

		int action = event.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			// Each down event resets the gesture state, so positions from an earlier gesture
			// cannot mark this one as a pull-up.
			mYDown = (int) event.getRawY();
			mLastY = 0;
			mStartMoveY = 0;
			isFirstMove = true;
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = (int) event.getRawY();
			if (isFirstMove)
			{
				// The first move's Y is taken as the gesture's start; mLastY then follows each
				// later move.
				mStartMoveY = mLastY;
				isFirstMove = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Screen Y falls as the finger moves up. Starting at 800 and ending at 760 gives 40,
			// which counts as a pull-up; a tap with no move leaves both at 0 and gives false.
			isPullUp = (mStartMoveY - mLastY < 30) ? false : true;
			if (canLoad())
			{
				loadData();
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

	int move = 100;

	public void setIsRefresh(boolean isEnabled)
	{
		setEnabled(isEnabled);
	}

	public void setIsEnableLoad(boolean enableLoad)
	{
		this.isEnableLoad = enableLoad;
	}

	/**
	 * 列表到达底部、当前未在加载、手指上划并且允许加载时，可以加载更多。
	 * 
	 * @return
	 */
	private boolean canLoad()
	{
		return isBottom() && !isLoading && isPullUp && isEnableLoad;
	}

	private boolean isBottom()
	{

		// Once the footer is attached, the adapter ListView returns counts it too, so the footer
		// row itself must be visible for this to be true.
		return mListView != null && mListView.getAdapter() != null && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
	}

	/**
	 * 加载下一页数据，正在刷新时不加载。
	 */
	private void loadData()
	{
		// Skipped while a pull-down refresh runs, so a refresh and a load never start together.
		if (mOnLoadListener != null && !isRefreshing())
		{
			// 显示进度
			setLoading(0);
			mOnLoadListener.onLoad();
		}
	}

	/**
	 * mListView must already exist, either from layout or from getmListView. The footer is removed
	 * before being re-added so it appears only once, at the end. With loading disabled the footer
	 * stays removed, but the icon and text still change.
	 */
	public void setLoading(int loadState)
	{
		switch (loadState)
		{
		case STATE_LODING:
			isLoading = true;
			mListView.removeFooterView(listFootView);
			if (isEnableLoad)
			{
				mListView.addFooterView(listFootView);
			}
			loadIv.setBackgroundResource(loadStateRess[0]);
			loadStateTv.setText(loadStateMsgs[0]);
			break;
		case STATE_NOT_NET:
			isLoading = false;
			mListView.removeFooterView(listFootView);
			if (isEnableLoad)
			{
				mListView.addFooterView(listFootView);
			}
			loadIv.setBackgroundResource(loadStateRess[1]);
			loadStateTv.setText(loadStateMsgs[1]);
			break;
		case STATE_NET_ERROR:
			isLoading = false;
			mListView.removeFooterView(listFootView);
			if (isEnableLoad)
			{
				mListView.addFooterView(listFootView);
			}
			loadIv.setBackgroundResource(loadStateRess[2]);
			loadStateTv.setText(loadStateMsgs[2]);
			break;
		case STATE_NOT_MORE:
			isLoading = false;
			mListView.removeFooterView(listFootView);
			if (isEnableLoad)
			{
				mListView.addFooterView(listFootView);
			}
			loadIv.setBackgroundResource(loadStateRess[3]);
			loadStateTv.setText(loadStateMsgs[3]);
			break;
		case STATE_LOAD_SUCCESS:
			isLoading = false;
			mListView.removeFooterView(listFootView);
			mYDown = 0;
			mLastY = 0;
			break;
		case STATE_SHOW_MORE:
			isLoading = false;
			mListView.removeFooterView(listFootView);
			if (isEnableLoad)
			{
				mListView.addFooterView(listFootView);
			}
			loadIv.setBackgroundResource(loadStateRess[4]);
			loadStateTv.setText(loadStateMsgs[4]);
			break;
		default:
			break;
		}

	}

	/**
	 * 下拉刷新 上拉更多的关闭方法
	 */
	public void closeRefreshOrLoder(int loadState)
	{
		// The footer state is applied before the spinner stops, so isLoading is already false for
		// every state except loading.
		setLoading(loadState);
		if (isRefreshing())
		{
			setRefreshing(false);
		}
	}

	/**
	 * @param loadListener
	 */
	public void setOnLoadListener(OnLoadListener loadListener)
	{
		mOnLoadListener = loadListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (canLoad())
		{
		}
	}

	public interface OnLoadListener
	{
		public void onLoad();
	}

	/**
	 * Calls the two-argument setRefreshing through reflection, looked up on SwipeRefreshLayout.
	 * Failures are printed and the method returns normally.
	 */
	public static void setRefreshing(SwipeRefreshLayout refreshLayout, boolean refreshing, boolean notify)
	{
		// The method is looked up on SwipeRefreshLayout itself, because getDeclaredMethod searches
		// only the given class; this lets subclasses such as this one still find it. setAccessible
		// lets invoke reach the method even if it is not public.
		Class<? extends SwipeRefreshLayout> refreshLayoutClass = SwipeRefreshLayout.class;
		if (refreshLayoutClass != null)
		{
			Method setRefreshing;
			try
			{
				setRefreshing = refreshLayoutClass.getDeclaredMethod("setRefreshing", boolean.class, boolean.class);
				setRefreshing.setAccessible(true);
				setRefreshing.invoke(refreshLayout, refreshing, notify);
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
	}
}
