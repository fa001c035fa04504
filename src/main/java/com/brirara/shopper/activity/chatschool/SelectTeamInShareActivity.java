/*
 * Lets the user pick groups from a paged server list and sends the shared message from the intent
 * to each of them. initData asks for page 1 through KJHttpUtil, and the result comes back in
 * myTeamCallBack. On the first success, initSelectData builds the selection array and the adapter.
 * Each success then replaces the data (page 1) or appends to it (later pages) and recomputes sort
 * letters. Swipe refresh goes back to page 1, and load-more asks for the next page only while
 * isLoad is true. Selection keeps the strip, the static addgroups list and the OK button count in
 * step. OK sends to each group and may start ShareCallBackService. Cancel resets
 * AppLication.shareType to 0.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.SelectTeamInShareAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.MyTeamBean;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.service.ShareCallBackService;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.AvatarView;
import com.brirara.shopper.view.SideBar;
import com.brirara.shopper.view.listcontrol.XListView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class SelectTeamInShareActivity extends BaseActivity implements XListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {
	@BindView(id = R.id.selsect_hor_list)
	LinearLayout selsect_hor_list;
	@BindView(id = R.id.progressBar2, click = true)
	AVLoadingIndicatorView progressBar2;

	@BindView(id = R.id.rl_left)
	private RelativeLayout rl_left;
	@BindView(id = R.id.chat_title_text)
	private TextView titleTv;
	@BindView(id = R.id.dialog)
	private TextView dialog;
	@BindView(id = R.id.ok_btn, click = true)
	private Button ok_btn;
	@BindView(id = R.id.back_rl)
	private RelativeLayout backRl;
	@BindView(id = R.id.btn_cancel, click = true)
	private Button btn_cancel;
	@BindView(id = R.id.sidrbar)
	private SideBar sideBar;

	private KJDB db;

	private CharacterParser characterParser;
	private SelectTeamInShareAdapter adapter;
	private Boolean bclick = false;
	boolean[] isTeamSelect;
	/**
	 * Chosen groups in tap order; static, and set to a new list in each initData.
	 */
	public static List<MyTeamBean> addgroups;
	private SharedMessageBean Shareinfo;
	private String strtype;
	/**
	 * Page numbers start at 1, and each request asks for pageSize rows.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private Context mContext;
	private XListView message_list;
	private SwipeRefreshLayout swipeRefreshLayout;
	private List<MyTeamBean> commBeans2;
	private List<MyTeamBean> commBeans;
	/**
	 * The server's "total" field; it sets the length of the selection array.
	 */
	private int mtotalPage;
	/**
	 * The server's "maxpage" field; it is compared with pageIndex to decide whether more pages
	 * exist.
	 */
	private int mmaxPage;
	/**
	 * Makes initSelectData run only once, on the first successful response.
	 */
	private boolean mbinit = false;
	private boolean isLoad = false;
	/**
	 * -2 means no response has been handled yet. A successful response with no "info" turns it
	 * into 0; otherwise it holds the size of the whole loaded list. len2 holds the size of the
	 * last page.
	 */
	private int len = -2;
	private int len2 = 0;
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.mipmap.head).cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_select_teaminshare);
		ctxbase = this;
		db = SingletonDB.getInstance().db;
		mContext = this;

	}

	@Override
	public void initData() {
		super.initData();
		// The back controls are hidden; this screen is left through the cancel button.
		backRl.setVisibility(View.GONE);
		rl_left.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.VISIBLE);
		btn_cancel.setText(R.string.btn_cancel);
		characterParser = CharacterParser.getInstance();
		Shareinfo = (SharedMessageBean) getIntent().getSerializableExtra("ShareInfo");
		strtype = getIntent().getStringExtra("ShareType");

		// The reply is handled in myTeamCallBack, which builds the adapter on first success.
		KJHttpUtil.httpGetSaveTeamList(this, pageIndex, pageSize, myTeamCallBack);

		addgroups = new ArrayList<MyTeamBean>();
		addgroups.clear();
		ok_btn.setText("确定(0)");

	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleTv.setText("分享到我的群聊");
		message_list = (XListView) findViewById(R.id.selsect_friend_list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// adapter is still unset at this point; initSelectData attaches the real one once data has
		// arrived.
		message_list.setAdapter(adapter);
		message_list.setXListViewListener(this);
		// Both pull modes start off; onSuccess turns load-more on when more pages remain.
		message_list.setPullRefreshEnable(false);
		message_list.setPullLoadEnable(false);
		message_list.setHeaderDividersEnabled(false);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		message_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Before the first success there is no adapter, so sidebar touches do nothing.
				if (adapter == null)
					return;
				// -1 means no row starts with that letter, and the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					message_list.setSelection(position);

				}
			}
		});

	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		KJHttpUtil.httpGetSaveTeamList(mContext, pageIndex, pageSize, myTeamCallBack);
		// The spinner stops at once; the new data is applied later in the callback.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onLoadMore() {
		if (isLoad) {
			message_list.setPullLoadEnable(true);
			// The page number goes up before the request; onFailure lowers it again so the same
			// page is asked for next time.
			pageIndex++;
			KJHttpUtil.httpGetSaveTeamList(mContext, pageIndex, pageSize, myTeamCallBack);

		} else {
			message_list.setPullLoadEnable(false);
		}
		swipeRefreshLayout.setRefreshing(false);
	}

	private void initSelectData() {
		// Sized by the server total rather than the loaded count, so later pages stay in range.
		// Example: total 45 with pageSize 20 loads 20, 40, then 45 rows, and every index is below
		// 45.
		isTeamSelect = new boolean[mtotalPage];
		for (int i = 0; i < isTeamSelect.length; i++) {
			isTeamSelect[i] = false;
		}
		// On the first call commBeans is not yet assigned; onSuccess then gives the list through
		// setDatas. The click listener reads the field at click time, so it sees later pages.
		adapter = new SelectTeamInShareAdapter(aty, commBeans, isTeamSelect);
		message_list.setAdapter(adapter);
		message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (isTeamSelect[position]) {
					isTeamSelect[position] = false;
					delView(position);
					addgroups.remove(commBeans.get(position));
				} else {
					isTeamSelect[position] = true;
					selsect_hor_list.addView(GetItemView(false, commBeans.get(position), position), selsect_hor_list.getChildCount());
					addgroups.add(commBeans.get(position));
				}
				adapter.SetSelect(isTeamSelect);
				adapter.notifyDataSetChanged();
				// Button label shows the current number of chosen groups, for example "确定(3)".
				ok_btn.setText("确定(" + addgroups.size() + ")");
			}
		});
	}

	void delView(int pos) {
		for (int i = 0; i < selsect_hor_list.getChildCount(); i++) {
			int tag = (Integer) selsect_hor_list.getChildAt(i).getTag();
			if (tag == pos)
				selsect_hor_list.removeView(selsect_hor_list.getChildAt(i));
		}
	}

	View GetItemView(boolean isdef, MyTeamBean infoBean, int pos) {
		View v = LayoutInflater.from(this).inflate(R.layout.selsect_team_list_item, null);
		AvatarView headportrait = (AvatarView) v.findViewById(R.id.image_item_headportrait);
		v.setTag(Integer.valueOf(pos));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		v.setLayoutParams(lp);
		if (!isdef)
			headportrait.setId(String.valueOf(infoBean.getTid()), "");
		return v;
	}

	// 根据标题拼音设置排序首字母
	private void setSortLetters(List<MyTeamBean> mlist) {
		for (int i = 0; i < mlist.size(); i++) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling((mlist.get(i).getTitle()));
			if (StringUtils.isEmpty(pinyin)) {
				pinyin = "#";
			}
			String sortString = pinyin.substring(0, 1).toUpperCase();
			mlist.get(i).sortLetters = MemberInfo.GetSort(sortString);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Clears any pending share type before leaving.
			if (AppLication.shareType != 0) {
				AppLication.shareType = 0;
			}
			finish();
			break;
		case R.id.ok_btn:
			if (!bclick && addgroups.size() > 0)
				ShareToGroups();
			break;
		default:
			break;
		}
	}

	void ShareToGroups() {
		if (addgroups != null) {
			bclick = true;
			progressBar2.setVisibility(View.VISIBLE);
			// Read before the sends; a non-zero value starts the share callback service with the
			// group count.
			int itype = AppLication.shareType;
			for (MyTeamBean gpinfo : addgroups) {
				// getTid() is sent as the target string and also parsed with Integer.valueOf, so a
				// non-numeric tid throws NumberFormatException.
				IMManager.DoSendChatMsg(gpinfo.getTid(), 1, Shareinfo, strtype, Integer.valueOf(gpinfo.getTid()));
			}
			if (itype != 0 && addgroups.size() > 0)
				ShareCallBackService.startShareCallBack(this, AppLication.shareType, addgroups.size());
			bclick = false;
			progressBar2.setVisibility(View.GONE);
			// Type "10004" with a link that has no "http" shows "发送成功"; every other case shows
			// "分享成功".
			if (strtype.equals("10004") && !Shareinfo.getLink().contains("http"))
				ViewInject.toast("发送成功");
			else
				ViewInject.toast("分享成功");
			finish();
		}
	}

	/**
	 * Handles every page request, from initData, refresh and load-more alike, and uses pageIndex
	 * to choose between replacing and appending.
	 */
	HttpCallBack myTeamCallBack = new HttpCallBack() {

		@Override
		public void onPreStart() {
			super.onPreStart();
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			progressBar2.setVisibility(View.GONE);
			// Only code "200" is handled as data; any other code shows the server's ErrorMessage.
			if (JSON.parseObject(t).getString("code").equals("200")) {
				mtotalPage = JSON.parseObject(t).getInteger("total");
				mmaxPage = JSON.parseObject(t).getInteger("maxpage");
				// Example: pageIndex 2 with maxpage 3 keeps load-more on; pageIndex 3 turns it
				// off.
				isLoad = pageIndex < mmaxPage;
				if (!isLoad)
					message_list.setPullLoadEnable(false);
				else
					message_list.setPullLoadEnable(true);
				if (!mbinit)
					initSelectData();
				mbinit = true;
				String bodyVal = JSON.parseObject(t).getString("info");
				if (bodyVal != null) {
					commBeans2 = JSON.parseArray(bodyVal, MyTeamBean.class);
					// Page 1 replaces the list, so a refresh drops the earlier pages. Later pages
					// are appended, and an empty list is created if none exists yet.
					if (pageIndex == 1) {
						commBeans = commBeans2;
					} else {
						if (commBeans == null) {
							commBeans = new ArrayList<MyTeamBean>();
						}
						commBeans.addAll(commBeans2);
					}
					// Recomputed over the whole list so rows from earlier pages keep their
					// letters.
					setSortLetters(commBeans);
					adapter.setDatas(commBeans);
					len = commBeans.size();
					len2 = commBeans2.size();
				} else {
					// A missing "info" keeps the earlier size, except that the first response
					// moves it from -2 to 0.
					len = (len == -2) ? 0 : len;
					len2 = 0;
				}
			} else
				ViewInject.toast(JSON.parseObject(t).getString("ErrorMessage"));
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			progressBar2.setVisibility(View.GONE);
			// Undoes the increment from onLoadMore so the next load-more retries the same page;
			// page 1 is never lowered.
			if (pageIndex > 1) {
				pageIndex--;
			}
			ViewInject.toast("获取群列表失败！");
		}

	};

}
