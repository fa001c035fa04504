/*
 * Stacks a full-size state view, an icon and text for no data, server error or no network, under a
 * RefreshAndLoder, and forwards list, listener and load-state settings to it. After each request
 * the caller passes two codes to closeRefreshOrLoder. A positive first code hides the state view
 * and maps the second code to a footer state. A first code of zero or below shows the state view
 * with a matching message and removes the footer. The starting message and icon come from the
 * init_all_msg and init_all_icon attributes when they are set.
 */
package lib.auto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lib.auto.R;

public class RefreshLoadAndDeffult extends FrameLayout
{
	/**
	 * These are the same codes closeRefreshOrLoder takes. In its second code, -3 means the data
	 * loaded and no footer message is shown.
	 */
	public static final int RESP_NET_ERROR = -1;
	public static final int REQ_NOT_NET = -2;
	private ImageView stateIv;
	private TextView stateTv;
	private View netStateView;
	private RefreshAndLoder refreshAndLoder;
	// 无数据/服务器错误重试/网络中断
	private String[] allStateMsgs = new String[] { "无新数据", "服务太忙，请稍后重试", "网络中断，请检查网络后重试" };
	private int[] allStateRess = new int[] { R.mipmap.net_state_not_data, R.mipmap.net_state_net_error, R.mipmap.net_state_not_net };
	/**
	 * getCustomAttrsVal replaces this with the attribute value, which is null when unset, so the
	 * text falls back to allStateMsgs[0].
	 */
	private String initallStateMsg = allStateMsgs[0];
	private int initallStateRes = allStateRess[0];
	private Context context;

	public RefreshLoadAndDeffult(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		getCustomAttrsVal(context, attrs);
		initView();
	}

	public RefreshLoadAndDeffult(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		getCustomAttrsVal(context, attrs);
		initView();
	}

	public RefreshLoadAndDeffult(Context context)
	{
		super(context);
		this.context = context;
		// No attributes are read here, so the default message and icon stay in place.
		initView();
	}

	private void getCustomAttrsVal(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AllState);
		initallStateMsg = a.getString(R.styleable.AllState_init_all_msg);
		initallStateRes = a.getResourceId(R.styleable.AllState_init_all_icon, initallStateRes);
		a.recycle();
	}

	public void initView()
	{
		netStateView = LayoutInflater.from(getContext()).inflate(R.layout.item_ll_iv_tv, null);
		stateIv = (ImageView) netStateView.findViewById(R.id.iv);
		stateIv.setBackgroundResource(initallStateRes);
		stateTv = (TextView) netStateView.findViewById(R.id.tv);
		stateTv.setText(initallStateMsg == null ? allStateMsgs[0] : initallStateMsg);
		// Added before the refresh layout, so the refresh layout draws above it in this
		// FrameLayout.
		this.addView(netStateView);
		netStateView.setVisibility(View.VISIBLE);
		// Built with the one-argument constructor, so attributes set on this view are not passed
		// on to it.
		refreshAndLoder = new RefreshAndLoder(context);
		refreshAndLoder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.addView(refreshAndLoder);
	}

	public void setLoadStateMsgs(String[] loadStateMsgs)
	{
		refreshAndLoder.setLoadStateMsgs(loadStateMsgs);
	}

	public void setLoadStateRess(int[] loadStateRess)
	{
		refreshAndLoder.setLoadStateRess(loadStateRess);
	}

	public void setInitallStateMsg(String initallStateMsg)
	{
		this.initallStateMsg = initallStateMsg;
		stateTv.setText(initallStateMsg == null ? allStateMsgs[0] : initallStateMsg);
	}

	public void setInitallStateRes(int initallStateRes)
	{
		this.initallStateRes = initallStateRes;
		stateIv.setBackgroundResource(initallStateRes);
	}

	public ListView getListView(int dividerHeight)
	{
		return refreshAndLoder.getmListView(dividerHeight);
	}

	public void isEnabledRefresh(boolean isEnabled)
	{
		refreshAndLoder.setIsRefresh(isEnabled);
	}

	public void isEnabledLoad(boolean isEnabled)
	{
		refreshAndLoder.setIsEnableLoad(isEnabled);
	}

	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener)
	{
		refreshAndLoder.setOnRefreshListener(listener);
	}

	public void setOnLoadListener(RefreshAndLoder.OnLoadListener loadListener)
	{
		refreshAndLoder.setOnLoadListener(loadListener);
	}

	public View getNetStateView()
	{
		return netStateView;
	}

	/**
	 * For example, (10, 10) hides the state view and shows the "show more" footer, (10, 0) shows
	 * "no more", (0, x) shows the no-data message and ignores x, and (-2, x) shows the no-network
	 * message.
	 */
	public void closeRefreshOrLoder(int all, int only)
	{
		if (all > 0)
		{
			netStateView.setVisibility(View.GONE);
			if (only > 0)
			{
				refreshAndLoder.closeRefreshOrLoder(RefreshAndLoder.STATE_SHOW_MORE);

			}
			else if (only == 0)
			{
				refreshAndLoder.closeRefreshOrLoder(RefreshAndLoder.STATE_NOT_MORE);
			}
			else if (only == RESP_NET_ERROR)
			{
				refreshAndLoder.closeRefreshOrLoder(RefreshAndLoder.STATE_NET_ERROR);
			}
			else if (only == REQ_NOT_NET)
			{
				refreshAndLoder.closeRefreshOrLoder(RefreshAndLoder.STATE_NOT_NET);
			}
			else if (only == -3)
			{
				// A second code below -3 matches no branch, so neither the footer state nor the
				// spinner changes.
				refreshAndLoder.closeRefreshOrLoder(RefreshAndLoder.STATE_LOAD_SUCCESS);
			}

		}
		else
		{
			netStateView.setVisibility(View.VISIBLE);
			// A first code below -2 still shows the state view and stops loading, but the view
			// keeps its previous icon and text.
			refreshAndLoder.closeRefreshOrLoder(RefreshAndLoder.STATE_LOAD_SUCCESS);
			if (all == 0)
			{
				stateIv.setBackgroundResource(allStateRess[0]);
				stateTv.setText(allStateMsgs[0]);
			}
			else if (all == RESP_NET_ERROR)
			{
				stateIv.setBackgroundResource(allStateRess[1]);
				stateTv.setText(allStateMsgs[1]);
			}
			else if (all == REQ_NOT_NET)
			{
				stateIv.setBackgroundResource(allStateRess[2]);
				stateTv.setText(allStateMsgs[2]);
			}
		}
	}
}
