/*
 * Shows one page of the search screen, either goods results (position 0) or news results (position
 * 1), in a list with pull-to-refresh and load-more. initData reads the current text of the
 * activity's search box, picks the bean class and adapter for the page type, and requests page 1.
 * onRefresh resets to page 1 and onLoad moves to the next page, and both send the same request.
 * The shared callBack parses each response into cla beans and either replaces or extends beans. It
 * then reports the row count to refreshView through closeRefreshOrLoder. pageIndex, isLoadMore,
 * beans and len are the state passed between requests and the callback.
 */
package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.HotShopAdapter;
import com.brirara.shopper.adapter.InformationAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.HotShopBean;
import com.brirara.shopper.bean.InformationBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;
import java.util.List;

import lib.auto.adapter.AutoAdapter;
import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/*
 * 首页搜索  主要用于新闻和购物 Viewpager的item 数据加载
 */
public class SearchItemFrag extends SupportFragment implements
		SwipeRefreshLayout.OnRefreshListener, RefreshAndLoder.OnLoadListener {
	private static final String TAG = "SearchItemFrag";

	private int index;
	/**
	 * beans is the whole list the adapter shows, and beans2 is only the page parsed last.
	 */
	private List beans, beans2;
	private String keyWord;
	/**
	 * len is the total row count, passed to each request and to closeRefreshOrLoder; it starts at
	 * -2 and becomes beans.size() after a page parses; len2 is the size of the last page.
	 */
	private int len = -2, len2 = 0;
	/**
	 * Element type for JSON.parseArray, set in initData before the first request; it stays null
	 * for position 2.
	 */
	private Class cla = null;
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Recomputed by every successful response; onLoad asks for another page only while it is true.
	 */
	private boolean isLoadMore = true;
	@BindView(id = R.id.refresh_load_v, click = false)
	RefreshLoadAndDeffult refreshView;
	private ListView searchLv;
	private AutoAdapter adapter;
	private static final String ARG_POSITION = "position";
	private static final String KEY_WORD = "keyWord";

	public static SearchItemFrag newInstance(int position, String k) {
		SearchItemFrag f = new SearchItemFrag();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(KEY_WORD, k);
		f.setArguments(b);
		return f;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_search_item, null);
	}

	@Override
	protected void initData() {
		refreshView.isEnabledRefresh(true);
		refreshView.isEnabledLoad(true);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnLoadListener(this);
		index = getArguments().getInt(ARG_POSITION);
		// This argument value is replaced just below by the live text of the activity's search
		// box, so the box text is what gets searched.
		keyWord = getArguments().getString(KEY_WORD);

		/** 判断 类型 加载数据 */
		keyWord = ((EditText) getActivity().findViewById(R.id.search_title_cet))
				.getText().toString().trim();

		// Each case sets cla before sending the request so the callback can parse the reply; goods
		// use type "2", and news passes the app id.
		switch (index) {
		case 0:
			cla = HotShopBean.class;
			searchLv = refreshView.getListView(0);
			KJHttpUtil.httpHotShopReq(AppLication.context, pageIndex, pageSize,
					keyWord, "2", callBack, refreshView, len);
			adapter = new HotShopAdapter(searchLv, null);
			break;
		case 1:
			cla = InformationBean.class;
			searchLv = refreshView.getListView(0);

			KJHttpUtil.httpInfomationSearchReq2(AppLication.context, keyWord,
					pageIndex, pageSize, Configer.HAOBAN_APP_ID, callBack,
					refreshView, len);

			adapter = new InformationAdapter(searchLv, null,
					R.layout.ada_information);
			break;
		case 2:

			break;
		}
		searchLv.setAdapter(adapter);
		searchLv.setOnItemClickListener(onItemClick);
	}

	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Clicks at positions past the loaded beans are ignored; otherwise the bean's URL is
			// opened with TAG as the source.
			if (position < beans.size()) {
				switch (index) {
				case 0:
					HotShopBean bean = (HotShopBean) beans.get(position);
					JumpDirection.jumpClass(getActivity(), bean.getQrUrl(),
							TAG, 1);
					break;
				case 1:
					InformationBean bean2 = (InformationBean) beans
							.get(position);
					JumpDirection.jumpClass(getActivity(), bean2.getLinkUrl(),
							TAG, 1);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onRefresh() {

		if (index == 1) {
			// Resetting to page 1 makes the callback replace beans instead of appending.
			pageIndex = 1;
			KJHttpUtil.httpInfomationSearchReq2(AppLication.context, keyWord,
					pageIndex, pageSize, Configer.HAOBAN_APP_ID, callBack,
					refreshView, len);
		}

		else if (index == 0) {
			pageIndex = 1;
			KJHttpUtil.httpHotShopReq(AppLication.context, pageIndex, pageSize,
					keyWord, "2", callBack, refreshView, len);
		}
	}

	@Override
	public void onLoad() {
		if (isLoadMore) {
			pageIndex++;
			if (index == 1) {
				KJHttpUtil.httpInfomationSearchReq2(AppLication.context,
						keyWord, pageIndex, pageSize, Configer.HAOBAN_APP_ID,
						callBack, refreshView, len);
			}

			else if (index == 0) {
				KJHttpUtil.httpHotShopReq(AppLication.context, pageIndex,
						pageSize, keyWord, "2", callBack, refreshView, len);
			}

		} else {
			// With no more pages, no request is sent, and the loader is just closed with zero new
			// rows.
			refreshView.closeRefreshOrLoder(len, 0);
		}
	}

	HttpCallBack callBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			String beansStr = null;

			// The response shape is found by substring; a body with "result" uses count and size,
			// and one with "List" uses TotalPages; "result" is checked first.
			if (t.contains("result")) {
				AutoLog.v(TAG, "商品搜索结果：" + t.toString());
				int count = JSON.parseObject(t).getInteger("count");
				int size = JSON.parseObject(t).getInteger("size");

				// Example: count 45, size 20; page 2 gives 45-40=5 so more can load, and page 3
				// gives 45-60<0 so loading stops.
				isLoadMore = (count - pageIndex * size) > 0 ? true : false;
				beansStr = JSON.parseObject(t).getString("result");
			} else if (t.contains("List")) {// 头条
				AutoLog.v(TAG, "头条搜索结果：" + t.toString());
				int TotalPages = JSON.parseObject(t).getIntValue("TotalPages");

				// Example: TotalPages 3 keeps loading after pages 1 and 2 and stops after page 3.
				isLoadMore = pageIndex < TotalPages ? true : false;
				beansStr = JSON.parseObject(t).getString("List");
			}
			if (beansStr != null) {
				beans2 = JSON.parseArray(beansStr, cla);

				// Page 1 replaces the list, and later pages append to it, creating it if no page
				// has been stored yet.
				if (pageIndex == 1) {
					beans = beans2;
				} else {
					if (beans == null)
						beans = new ArrayList();
					beans.addAll(beans2);
				}

				adapter.refresh(beans);
				// len now holds the total row count, and later requests and closeRefreshOrLoder
				// calls use it.
				len = beans.size();
				len2 = beans2.size();

			}

			// 大于零为可能还能加载更多
			if (isLoadMore) {
				// Passing the last page's size signals new rows; passing 0 tells the view loading
				// has ended.
				refreshView.closeRefreshOrLoder(len, len2);
			} else {
				refreshView.closeRefreshOrLoder(len, 0);

			}

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			AutoLog.v(TAG, "搜索结果错误：" + errorNo + " , " + strMsg);
			// A failed later page undoes onLoad's increment, so a retry asks for the same page;
			// for example, failing page 3 returns pageIndex to 2.
			if (pageIndex > 1)
				pageIndex--;

			// A row count of -1 is sent when nothing is loaded, and a new-row count of -1 is
			// always sent on failure.
			refreshView.closeRefreshOrLoder(beans == null ? -1 : beans.size(),
					-1);
		}

	};
}
