/*
 * Shows the user's gold balance above a paged list of income and expense records, and opens web
 * pages for cash withdrawal and record details. onResume reads the balance from
 * AppLication.userInfoBean, resets to page 1 and calls netWork, which requests the first log page
 * and fresh user details. accountLogCallBack replaces or extends the accumulated list and advances
 * pageIndex. fetchInfoCallBack saves the returned user to the local database and AppLication, then
 * redraws the balance. Pull-to-refresh restarts at page 1, and load-more requests whatever
 * pageIndex currently holds.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.AccountInfoBaseAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AccountLogBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 我的账户
 * 
 */
public class MyAccountActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		RefreshAndLoder.OnLoadListener {

	protected static final String TAG = "MyAccountActivity";

	/** 标题头部——中間字体 */
	@BindView(id = R.id.title_middle_tv)
	private TextView mTvTitleText;

	/** 标题头部——返回键 */
	@BindView(id = R.id.title_left_iv, click = true)
	private ImageView mIvLeftBack;

	/** 标题头部——返回字体 */
	@BindView(id = R.id.title_left_back_tv, click = true)
	private TextView mTvLeftBack;

	/** 申请提现按钮 */
	private Button mBtnApplyCash;

	/** 余额字体 */
	private TextView mTvAccountBalance;
	private DBHelper db;
	private Context context;
	private String url;

	private int balance;

	private Bundle bundle;

	@BindView(id = R.id.refresh_load_view)
	RefreshLoadAndDeffult refreshView;

	private String userId;
	/**
	 * Next page to request; it starts at 1 and only a non-empty successful page advances it.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	private List<AccountLogBean.ContentBean> accountLogList;
	private List<AccountLogBean.ContentBean> accountLogListAll;

	private ListView listView;
	private AccountInfoBaseAdapter adapter;

	/**
	 * Size of the accumulated list, floored at 1, passed with each log request; len holds the size
	 * of the latest page only.
	 */
	private int lenAll = 1;
	private int len = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_myaccount);

		db = new DBHelper(this);
		context = this;
		ctxbase = this;
	}

	@Override
	public void initData() {
		setTitle();
		refreshView.setOnRefreshListener(this);
		refreshView.setOnLoadListener(this);
		listView = refreshView.getListView(0);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView = mInflater.inflate(R.layout.include_my_account_head, null);
		headFindViewById(headView);

		// The balance header becomes list position 0, ahead of every log row.
		listView.addHeaderView(headView);
	}

	private void headFindViewById(View headView) {
		mBtnApplyCash = (Button) headView.findViewById(R.id.btn_apply_cash);
		mTvAccountBalance = (TextView) headView.findViewById(R.id.tv_account_balance);
		mBtnApplyCash.setOnClickListener(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		AutoLog.v(TAG, "initWidget");

		adapter = new AccountInfoBaseAdapter(listView, null, R.layout.account_cash_item);
		listView.setAdapter(adapter);

		// 账户余额提现列表对应list的item点击
		listView.setOnItemClickListener(listViewOnItemClick);
	}

	/**
	 * The log request needs a non-null AppLication.userInfoBean. The detail request uses the
	 * userId field, so initUserInfo must already have run, as onResume ensures.
	 */
	private void netWork() {
		KJHttpUtil.httpAccountLogReq(context, pageIndex, pageSize, AppLication.userInfoBean.getUserId(), accountLogCallBack,
				refreshView, lenAll);

		/* 获取用户详细信息 */
		KJHttpUtil.httpfetchInfoReq(context, userId, fetchInfoCallBack);

	}

	private void initUserInfo() {
		if (AppLication.userInfoBean != null) {
			balance = AppLication.userInfoBean.getGoldBalance();
			userId = AppLication.userInfoBean.getUserId();
			mTvAccountBalance.setText(String.valueOf(balance));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AutoLog.v(TAG, "onResume");
		initUserInfo();

		pageIndex = 1;
		netWork();
	}

	private void setTitle() {
		mIvLeftBack.setVisibility(View.VISIBLE);
		mTvLeftBack.setVisibility(View.VISIBLE);
		mTvLeftBack.setText("返回");
		mTvTitleText.setVisibility(View.VISIBLE);
		mTvTitleText.setText("我的账户");
	}

	@Override
	public void widgetClick(View v) {
		bundle = new Bundle();

		switch (v.getId()) {
		case R.id.title_left_iv:
		case R.id.title_left_back_tv:
			finish();
			break;
		case R.id.btn_apply_cash:
			// Builds the withdrawal page address from the host constant and the cached userId,
			// then hands it to WebViewH5Activity under h5Url.
			url = Configer.HTTP_HOST_HAOBAN + "/account/jumpapply?userId=" + userId;
			bundle.putString("h5Url", url);
			intentH5(bundle);
			break;

		default:
			break;
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		netWork();
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoad() {
		// Unlike onRefresh, this does not reset pageIndex, so it asks for the page after the last
		// non-empty one.
		KJHttpUtil.httpAccountLogReq(context, pageIndex, pageSize, AppLication.userInfoBean.getUserId(), accountLogCallBack,
				refreshView, lenAll);
	}

	/**
	 * 用户收支明细列表
	 */
	HttpCallBack accountLogCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(String response) {
			AutoLog.v(TAG, "用户收支明细列表：" + response);
			JSONObject jsonObj = JSON.parseObject(response);
			String bodyVal = jsonObj.getString("content");

			if (bodyVal != null) {
				accountLogList = JSON.parseArray(bodyVal, AccountLogBean.ContentBean.class);
				// Page 1 replaces the whole list and later pages append. For example, a first page
				// of 10 rows gives 10 rows and pageIndex 2; a second page of 3 gives 13 rows,
				// pageIndex 3, lenAll 13 and len 3.
				if (pageIndex == 1) {
					accountLogListAll = accountLogList;
				} else {
					if (accountLogListAll == null) {
						accountLogListAll = new ArrayList<AccountLogBean.ContentBean>();
					}
					accountLogListAll.addAll(accountLogList);
				}

				adapter.refresh(accountLogListAll);

				// An empty page leaves pageIndex unchanged, so the next load asks for the same
				// page again.
				if (accountLogList.size() > 0) {
					pageIndex++;
				}
				// 数据大小
				lenAll = accountLogListAll.size() == 0 ? 1 : accountLogListAll.size();
				// 返回数据大小
				len = accountLogList.size();
				// An empty total list closes the view with (0, 0); otherwise it passes 1 and the
				// latest page size. The failure path passes 1 and -1.
				if (accountLogListAll.size() == 0) {
					refreshView.closeRefreshOrLoder(0, 0);
				} else {
					refreshView.closeRefreshOrLoder(1, len);
				}
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			AutoLog.v(TAG, "用户收支明细列表错误：" + errorNo + " , " + strMsg);
			refreshView.closeRefreshOrLoder(1, -1);
		}
	};

	HttpCallBack fetchInfoCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(String response) {
			AutoLog.v(TAG, response.toString());
			// The whole response body is mapped onto UserInfoBean, and the local user row is
			// matched on its escaped userId.
			UserInfoBean userInfoBean = JSON.parseObject(response, UserInfoBean.class);
			db.loginUpData(userInfoBean, "userId=" + DatabaseUtils.sqlEscapeString(String.valueOf(userInfoBean.getUserId())));
			AppLication.userInfoBean = userInfoBean;
			initUserInfo();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			AutoLog.v(TAG, "获取用户信息失败：" + errorNo + " , " + strMsg);
		}
	};
	/**
	 * ListView对应Item的点击事件
	 */
	AdapterView.OnItemClickListener listViewOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			bundle = new Bundle();
			// 列表带有头部视图，位置需减一
			int index = position - 1;
			// The bounds check drops taps on the header (position 0, index -1) and on any row past
			// the loaded list; position 3, for instance, opens the third record.
			if (accountLogListAll != null && index >= 0 && index < accountLogListAll.size()) {
				AccountLogBean.ContentBean contentBean = (AccountLogBean.ContentBean) adapter.getItem(position - 1);
				AutoLog.v(TAG, "onItemClick：" + contentBean.toString());
				AutoLog.v(TAG, "USERiNOutId:" + contentBean.getUserInOutId() + ",inOutFlag:" + contentBean.getInOutFlag());
				if (contentBean != null) {
					// The detail page is keyed by the record's userInOutId and inOutFlag query
					// parameters.
					url = Configer.HTTP_HOST_HAOBAN + "/account/detail?userInOutId=" + contentBean.getUserInOutId() + "&inOutFlag="
							+ contentBean.getInOutFlag();
					bundle.putString("h5Url", url);
					intentH5(bundle);
				} else {
					intentH5(null);
				}
			} else {
				Log.e("Log", "lenAll1:" + lenAll);
			}
		}
	};

	private void intentH5(Bundle bundle) {
		Intent intent = new Intent(context, WebViewH5Activity.class);
		// A null bundle starts the web page with no h5Url extra.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
