/*
 * Runs a keyword search for hot-shop products in a pull-to-refresh list with paging. startSearch,
 * onRefresh and onLoad each send a request through guard with a new sequence number, so only the
 * reply to the newest request reaches callBack. callBack reads the count, size and result fields,
 * replaces the list on page 1 or appends on later pages, and tells the refresh view the total and
 * newly added row counts. Tapping a row opens that product's QR URL through JumpDirection.
 */
package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.ShopSearchAdapter;
import com.brirara.shopper.bean.HotShopBean;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.ShopSearchView;

import java.util.ArrayList;

import lib.auto.log.AutoLog;
import lib.auto.utils.SoftKeyboardUtil;
import lib.auto.widget.RefreshAndLoder;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class FragmentShopSearch extends KJFragment implements
		SwipeRefreshLayout.OnRefreshListener, RefreshAndLoder.OnLoadListener {

	private static final String TAG = "FragmentShopSearch";
	/**
	 * Total rows shown and rows added by the last page, both passed to closeRefreshOrLoder; len is
	 * -2 until a result arrives.
	 */
	private int len = -2, len2 = 0;
	private int pageIndex = 1, pageSize = 20;
	private ShopSearchView hsView;
	/**
	 * Recomputed from each reply; when false, onLoad only closes the loader.
	 */
	private boolean isLoadMore = true;
	private ShopSearchAdapter ada;
	private ArrayList<HotShopBean> beans, beans2;
	private SoftKeyboardUtil softKeyboardUtil;
	private ListView listView;

	private String keyWord;
	/**
	 * Raised before every request; guard compares against it when the reply arrives.
	 */
	private int reqSeq = 0;

	/**
	 * Wraps callBack so a reply is forwarded only if no later request has started; a reply for seq
	 * 2 arriving after a refresh raised reqSeq to 3 is dropped.
	 */
	private HttpCallBack guard(final int seq) {
		return new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (seq == reqSeq)
					callBack.onSuccess(t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				if (seq == reqSeq)
					callBack.onFailure(errorNo, strMsg);
			}
		};
	}

	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Positions past the loaded beans, such as a footer row, are ignored.
			if (position < beans.size()) {
				HotShopBean hotShopBean = beans.get(position);
				JumpDirection.jumpClass(getActivity(),
						hotShopBean.getQrUrl(), TAG, 1);
			}
		}
	};

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_shop_search_page, null);
	}

	@Override
	protected void initWidget(View parentView) {

		hsView = new ShopSearchView(parentView);
		hsView.titleTv.setVisibility(View.GONE);
		hsView.backIv.setVisibility(View.GONE);
		hsView.searchTitIv.setVisibility(View.GONE);
		hsView.searchTitRightTv.setVisibility(View.VISIBLE);
		hsView.refreshView.isEnabledRefresh(true);
		hsView.refreshView.isEnabledLoad(true);
		hsView.refreshView.setOnRefreshListener(this);
		hsView.refreshView.setOnLoadListener(this);
		listView = hsView.refreshView.getListView(1);
		softKeyboardUtil = new SoftKeyboardUtil(getActivity());
		softKeyboardUtil.showInputMethod(hsView.searchTitleEt);

		ada = new ShopSearchAdapter(listView, null, R.layout.ada_shop_search);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(onItemClick);
		hsView.searchTitleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action starts a search; returning false leaves other
				// actions to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					startSearch();
					return true;
				}
				return false;
			}
		});
	}

	public void startSearch() {
		keyWord = hsView.searchTitleEt.getText().toString().trim();
		// Blank input shakes the field and shows a toast instead of sending a request.
		if (keyWord.length() > 0) {
			// 新的搜索从第一页开始
			pageIndex = 1;
			KJHttpUtil.httpHotShopReq(getActivity(), pageIndex, pageSize,
					keyWord, "1", guard(++reqSeq), null, 0);
			softKeyboardUtil.hideInputMethod(hsView.searchTitleEt);
		} else {
			hsView.searchTitleEt.setShakeAnimation();
			ViewInject.toast("请输入搜索内容！");
		}
	}

	@Override
	public void onRefresh() {
		// Refresh reuses the last searched keyWord, which is null if no search has run yet.
		pageIndex = 1;
		KJHttpUtil.httpHotShopReq(getActivity(), pageIndex, pageSize,
				keyWord, "1", guard(++reqSeq), null, 0);
	}

	@Override
	public void onLoad() {
		if (isLoadMore) {
			// The page is advanced before the request; onFailure steps it back if that page fails.
			pageIndex++;
			KJHttpUtil.httpHotShopReq(getActivity(), pageIndex, pageSize,
					keyWord, "1", guard(++reqSeq), null, 0);
		} else {
			hsView.refreshView.closeRefreshOrLoder(len, 0);
		}
	}

	HttpCallBack callBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			String body = null;
			// Replies without a result field leave body null, so the list keeps its rows and only
			// the loader is closed.
			if (t.contains("result")) {
				AutoLog.v("教育超市搜索结果：" + t);
				int totalCount = JSON.parseObject(t).getInteger("count");
				int pageSize = JSON.parseObject(t).getInteger("size");
				// Uses the page size from the reply: count 45 and size 20 on page 2 give 45 - 40 =
				// 5 > 0, so another page is allowed; on page 3, 45 - 60 < 0 stops loading.
				isLoadMore = (totalCount - pageIndex * pageSize) > 0;
				body = JSON.parseObject(t).getString("result");
			}
			if (body != null) {
				beans2 = (ArrayList<HotShopBean>) JSON.parseArray(body,
						HotShopBean.class);
				// Page 1 replaces the list and switches between the list and the no-data view;
				// later pages append to the existing beans.
				if (pageIndex == 1) {
					beans = beans2;
					if (beans.size() > 0) {
						hsView.refreshView.setVisibility(View.VISIBLE);
						hsView.noDataRl.setVisibility(View.GONE);
					} else {
						hsView.refreshView.setVisibility(View.GONE);
						hsView.noDataRl.setVisibility(View.VISIBLE);
					}
				} else {
					if (beans == null)
						beans = new ArrayList<HotShopBean>();
					beans.addAll(beans2);
				}
				ada.refresh(beans);
				len = beans.size();
				len2 = beans2.size();
			}
			if (isLoadMore) {
				hsView.refreshView.closeRefreshOrLoder(len, len2);
			} else {
				hsView.refreshView.closeRefreshOrLoder(len, 0);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AutoLog.v("搜索结果错误：" + errorNo + " , " + strMsg);
			// A failed later page is stepped back so the next load requests it again; the loader
			// closes with -1 as the added count.
			if (pageIndex > 1)
				pageIndex--;
			hsView.refreshView
					.closeRefreshOrLoder(beans == null ? -1 : beans.size(), -1);
		}
	};
}
