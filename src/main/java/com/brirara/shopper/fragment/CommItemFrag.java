/*
 * Shows one category of goods as a paged list with pull-to-refresh and load-more, and opens a
 * tapped item's page in ShowH5Activity. initData reads the position and category id from the
 * arguments, starts the first request and sets up the adapter. onRefresh resets to page 1, and
 * onLoad moves to the next page while more pages remain. The shared callBack merges each page into
 * commBeans, refreshes the adapter and closes the refresh or load indicator with the totals.
 */
package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ShowH5Activity;
import com.brirara.shopper.adapter.CommAdapter;
import com.brirara.shopper.bean.CommBean;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.H5Bean;
import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class CommItemFrag extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoder.OnLoadListener {


    private static final String TAG                                      = "CommItemFrag";

    public static final String ARG_POSITION = "position";
    public static final String KEY_TYPE = "shoppingType";

    private int position;

	@BindView(id = R.id.refresh_load_v)
	RefreshLoadAndDeffult refreshView;

	private CommAdapter adapter;

	private ListView commLv;

	private List<CommBean> commBeans;
	private List<CommBean> commBeans2;

	private View view = null;

	/**
	 * len is the total number of items shown and len2 the size of the last page received; -2 marks
	 * that nothing has loaded yet.
	 */
	private int len = -2;
	private int len2 = 0;

	private int pageIndex =1;
	private int pageSize = 20;
	private int bigType = 2;
	private int categoryId = 0;

	private boolean isLoad = false;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup vg,
			final Bundle bundle) {
		view = inflater.inflate(R.layout.frag_comm, null);
		return view;
	}

	@Override
	protected void initData() {
		refreshView.setOnRefreshListener(this);
		refreshView.setOnLoadListener(this);
		commLv = refreshView.getListView(0);

		position = getArguments().getInt(ARG_POSITION); // 取出数据，展示商品碎片
		categoryId = getArguments().getInt(KEY_TYPE); // 取出数据，展示商品碎片
		AutoLog.v(TAG,"\u663e\u793a\u5546\u54c1\u788e\u7247\uff1a"+position);
		
		KJHttpUtil.httpCommReq(getActivity(), pageIndex, pageSize,
				bigType, categoryId, callBack, refreshView, len);
		adapter = new CommAdapter(commLv, null, R.layout.ada_comm);
		commLv.setAdapter(adapter);
		
		commLv.setOnItemClickListener(onItemClick);

	}

	// 点击list 项目点击
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps beyond the loaded items are ignored, and an item with no qrUrl opens nothing.
			if (position < commBeans.size()) {
				CommBean commBean = commBeans.get(position);
				String jumpUrl = commBean.getQrUrl();
				if (jumpUrl == null) {
					return;
				}
				Bundle bundle = new Bundle();
				H5Bean h5Bean = new H5Bean(jumpUrl, commBean.getName(),null, commBean.getThemePicUrl(),"CommItemFrag");
				bundle.putSerializable("H5Bean", h5Bean);
				AutoIntent.bundleIntent(getActivity(), ShowH5Activity.class, bundle);
			}
		}
	};

	HttpCallBack callBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			AutoLog.v(TAG, "\u6559\u80b2\u8d85\u5e02\uff1a"+t);

			// A response lacking result or count leaves the list untouched and only closes the
			// indicator.
			if (t.contains("result") && t.contains("count")){
				String bodyVal = JSON.parseObject(t).getString("result");
				int count = JSON.parseObject(t).getInteger("count");
				int PageSize = JSON.parseObject(t).getInteger("size");
				// More pages remain while count exceeds pageIndex times the server's page size.
				// With count 45 and size 20, page 2 leaves 5, so loading continues; page 3 gives
				// -15, so it stops.
				isLoad = (count - (pageIndex * PageSize)) > 0 ? true : false;

				if (bodyVal != null) {

					commBeans2 = JSON.parseArray(bodyVal, CommBean.class);

					// Page 1 replaces the list so a refresh drops the old items; later pages are
					// appended.
					if (pageIndex == 1)
						commBeans = commBeans2;
					else {
						if (commBeans == null)
							commBeans = new ArrayList<CommBean>();
						commBeans.addAll(commBeans2);
					}
					adapter.refresh(commBeans);

					len = commBeans.size();
					len2 = commBeans2.size();

				}else {
					// A missing result on the very first load turns the -2 marker into 0;
					// otherwise the current total is kept.
					len = len == -2 ? 0 : len;
					len2 = 0;
				}
			}
			refreshView.closeRefreshOrLoder(len, len2);
		};

		@Override
		public void onFailure(int errorNo, String strMsg) {
			AutoLog.v(TAG, "\u6559\u80b2\u8d85\u5e02\u5931\u8d25\uff1a" + errorNo + " , " + strMsg);
			// Stepping the page back makes the next load ask for the failed page again. The
			// indicator is closed with -1 for the last-page size, and also -1 for the total if no
			// page has loaded yet.
			if (pageIndex > 1)
				pageIndex--;
			refreshView.closeRefreshOrLoder(commBeans == null ? -1
					: commBeans.size(), -1);
		}
	};

	@Override
	public void onLoad() {
		if (isLoad) {
			pageIndex++;
			KJHttpUtil.httpCommReq(getActivity(),
					pageIndex, pageSize, bigType, categoryId, callBack, refreshView, len);
		} else {
			// With no more pages, the load indicator is closed with a last-page size of 0.
			refreshView.closeRefreshOrLoder(len, 0);
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		KJHttpUtil.httpCommReq(getActivity(),
				pageIndex, pageSize, bigType, categoryId, callBack, refreshView,
				len);
	}

}
