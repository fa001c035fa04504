/*
 * Shows the reviews of one product or shop. A statistics request fills the tab labels first, then
 * a paged list request fills the list, filtered by the checked tab. initData wires the tab,
 * pull-to-refresh and load-more listeners and starts the statistics request. A zero total, a bad
 * reply or no network shows an empty page instead. Tab changes and pull-to-refresh both go through
 * onRefresh, which restarts at page 1, while loadMore advances pageIndex. The filter fields,
 * pageIndex and isLoadMore are state shared between getEvaluationList and its callback.
 */
package com.brirara.shopper.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.EvaluationListAdapter;
import com.brirara.shopper.bean.EvaluationListBean;
import com.brirara.shopper.bean.EvaluationStatisticsBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.NetHttpCallBack;
import com.brirara.shopper.view.LoadingMoreListView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 类描述:商品详情-评价
 * 
 */
public class ProductDetailsEvaluationFragment extends SupportFragment implements RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener, LoadingMoreListView.OnLoadMore{

	@BindView(id = R.id.radio_group)
	private RadioGroup radio_group;// RadioGroup布局

	@BindView(id = R.id.rb_all)
	private RadioButton rb_all;// 全部评价

	@BindView(id = R.id.rb_good)
	private RadioButton rb_good;// 好评

	@BindView(id = R.id.rb_middle)
	private RadioButton rb_middle;// 中评

	@BindView(id = R.id.rb_bad)
	private RadioButton rb_bad;// 差评

	@BindView(id = R.id.rb_hasImg)
	private RadioButton rb_hasImg;// 有图

	@BindView(id = R.id.viewStub_no_evaluation)
	private ViewStub viewStub_no_evaluation;	// viewstub
	
	@BindView(id = R.id.list_view)
	private LoadingMoreListView list_view;

	@BindView(id = R.id.swipe_refresh)
	private SwipeRefreshLayout swipeRefresh;

	private EvaluationListAdapter adapter;

	private View rootView;

	private int resourceId;// 商品/店铺ID

	/**
	 * 0 means no satisfaction filter; it is sent for both the all tab and the has-image tab.
	 */
	private int baskOrderSatisfaction = 0;// 晒单评价满意度1=好评,2=中评,3=差评
	
	/**
	 * Stays 0 until a tab is checked. Every tab then sets it to 1, so only clickHasImg tells the
	 * has-image tab apart.
	 */
	private int isHasImg;// 是否有图
	
	private int pageIndex = 1;
	
	private int pageSize = 10;

	private View viewStub_no_page;
	
	private boolean clickHasImg = false;
	
	private EvaluationStatisticsBean statisticsBean;
	
	private ProgressDialog progressDialog;
	
	private List<EvaluationListBean> list = new ArrayList<EvaluationListBean>();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_product_details_evaluation, container, false);
		return rootView;
	}
	
	/**
	 * The id travels in the arguments, which onCreate reads back; without arguments it stays 0.
	 */
	public static ProductDetailsEvaluationFragment newInstance(int resourceId) {
		ProductDetailsEvaluationFragment fragment = new ProductDetailsEvaluationFragment();
		Bundle args = new Bundle();
		args.putInt("resourceId", resourceId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			resourceId = getArguments().getInt("resourceId", 0);
		}
	}

	@Override
	protected void initData() {
		radio_group.setOnCheckedChangeListener(this);
		list_view.setLoadMoreListener(this);
		swipeRefresh.setOnRefreshListener(this);
		adapter = new EvaluationListAdapter(getActivity(),list);
		list_view.setAdapter(adapter);
		getEvaluationStatistics();
	}

	/** 获取商品评价统计数据 */
	private void getEvaluationStatistics() {
		KJHttpUtil.getEvaluationStatistics(getActivity(), resourceId, evaluationCallBack);
	}
	
	/** 商品评价网络请求接口对象 */
	NetHttpCallBack evaluationCallBack = new NetHttpCallBack() {
		@Override
		public void onSuccess(String str) {
			super.onSuccess(str);
			Log.e("chen", "评价统计:"+str);
			// -1 stands for an empty reply, so that case falls through to the error page like any
			// non-zero code.
			int code = -1;
			if (!TextUtils.isEmpty(str)) {
				JSONObject json = JSON.parseObject(str);
				code = json.getIntValue("code");
			}
			if (code == 0) {
				String result = JSON.parseObject(str).getString("result");
				if (!TextUtils.isEmpty(result)) {
					statisticsBean = JSON.parseObject(result, EvaluationStatisticsBean.class);
					if (statisticsBean != null) {
						if (statisticsBean.getEvaluateTotal() == 0) {
							showNoEvaluationPage(2);
						} else {
							// The empty page exists only if an earlier reply inflated it. Hiding
							// it lets the list show after a retry from that page succeeds.
							if (viewStub_no_page != null) {
								viewStub_no_page.setVisibility(View.GONE);
							}
							initEvaluationData(statisticsBean);
							// The dialog is dismissed by the list callback's onFinish or noNet.
							showDialog();
							getEvaluationList();
						}
					} else {
						evaluationParamsError();
					}
				} else {
					evaluationParamsError();
				}
			} else {
				evaluationParamsError();
			}
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			evaluationParamsError();
		}
		
		@Override
		public void noNet() {
			showNoEvaluationPage(3);
		}
	};

	private void evaluationParamsError() {
		showNoEvaluationPage(1);
	}

	/** 显示店铺统计数据 */
	private void initEvaluationData(EvaluationStatisticsBean statisticsBean) {
		// Each label is the tab name, a line break, then the count. topSpan shrinks only the name,
		// whose length is the second argument: 4 characters here, 2 below.
		rb_all.setText(topSpan(String.format("全部评价\n%d", statisticsBean.getEvaluateTotal()),4));
		rb_good.setText(topSpan(String.format("好评\n%d", statisticsBean.getGoodNum()),2));
		rb_middle.setText(topSpan(String.format("中评\n%d", statisticsBean.getMiddleNum()),2));
		rb_bad.setText(topSpan(String.format("差评\n%d", statisticsBean.getBadNum()),2));
		rb_hasImg.setText(topSpan(String.format("有图\n%d", statisticsBean.getHasImg()),2));
	}
	
	/** 小字体 */
	private SpannableString topSpan(String resource,int pos) {
		SpannableString spannableString = new SpannableString(resource);
		// The 12 is in dip because the second argument is true. Characters from pos onward, the
		// count included, keep the view's own text size.
		spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/** 获取商品评价列表 */
	private void getEvaluationList() {
		KJHttpUtil.getEvaluationList(getActivity(), resourceId, baskOrderSatisfaction, isHasImg, pageIndex , pageSize, clickHasImg, evaluationListCallBack);
	}

	/** 商品评价列表网络请求接口对象 */
	NetHttpCallBack evaluationListCallBack = new NetHttpCallBack() {
		@Override
		public void onSuccess(String str) {
			super.onSuccess(str);
			Log.e("chen", "评价列表:"+str);
			if (!TextUtils.isEmpty(str)) {
				int code = JSON.parseObject(str).getIntValue("code");
				int count =JSON.parseObject(str).getIntValue("count");
				int currentPage =JSON.parseObject(str).getIntValue("page");
				// More pages exist while the total count exceeds what pages 1 through page hold.
				// With count 25 and pageSize 10, page 2 gives 25 - 20 = 5 > 0, while page 3 gives
				// -5, so loading stops. This is set before the code is checked.
				isLoadMore = count - (pageSize * currentPage) > 0;
				if (code == 0) {
					String result = JSON.parseObject(str).getString("result");
					if (!TextUtils.isEmpty(result)) {
						List<EvaluationListBean> beanList = JSON.parseArray(result,EvaluationListBean.class);
						if (beanList != null && beanList.size() > 0) {
							// Page 1 replaces the list with the parsed one, dropping rows from the
							// earlier filter; later pages append to it.
							if (currentPage == 1) {
								list = beanList;
							} else {
								list.addAll(beanList);
							}
							initEvaluationListData(list);
						} else {
							evaluationListNoData();
						}
					} else {
						evaluationListNoData();
					}
				} else {
					evaluationListNoData();
				}
			} else {
				evaluationListNoData();
			}
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("服务器错误");
			// A failed page stops load-more until onRefresh enables it again.
			list_view.setPullLoadEnable(false);
			list_view.noMoreData();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (swipeRefresh.isRefreshing()) {
				swipeRefresh.setRefreshing(false);
			}
		}
		
		@Override
		public void noNet() {
			// Does the same cleanup as onFinish, then handles the missing data.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (swipeRefresh.isRefreshing()) {
				swipeRefresh.setRefreshing(false);
			}
			evaluationListNoData();
		}
		
	};

	/**
	 * Clears the list for the first page; for later pages only stops further loading.
	 */
	private void evaluationListNoData() {
		if (pageIndex == 1) {
			list.clear();
			initEvaluationListData(list);
		} else {
			list_view.setPullLoadEnable(false);
			list_view.noMoreData();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Values sent as baskOrderSatisfaction are 0 for all, 1 for good, 2 for middle and 3 for
		// bad. The has-image tab sends 0 with clickHasImg set to true.
		switch (checkedId) {
		case R.id.rb_all://全部评价
			prepareParams(0,1,false);
			break;
		case R.id.rb_good://好评
			prepareParams(1,1,false);
			break;
		case R.id.rb_middle://中评
			prepareParams(2,1,false);
			break;
		case R.id.rb_bad://差评
			prepareParams(3,1,false);
			break;
		case R.id.rb_hasImg://有图
			prepareParams(0,1,true);
			break;
		default:
			break;
		}
	}

	private void prepareParams(int baskOrderSatisfaction,int isHasImg,boolean clickHasImg) {
		this.baskOrderSatisfaction = baskOrderSatisfaction;
		this.isHasImg = isHasImg;
		this.clickHasImg = clickHasImg;
		// Shows the loading dialog, then onRefresh restarts the list at page 1 with the new
		// filter.
		showDialog();
		onRefresh();
	}

	private void initEvaluationListData(List<EvaluationListBean> list) {
		list_view.onLoadComplete();
		adapter.onRefresh(list);
		// Scrolls back to the top only for a first page, so appending later pages keeps the scroll
		// position.
		if (pageIndex == 1) {
			list_view.setSelection(0);
		}
	}

	private boolean isLoadMore = false;//是否有更多数据
	@Override
	public void loadMore() {
		// While a pull-to-refresh is running, the footer load just ends, so no next-page request
		// starts on top of the page 1 request.
		if (swipeRefresh.isRefreshing()) {
			list_view.onLoadComplete();
		} else {
			if (isLoadMore) {
				pageIndex++;
				getEvaluationList();
			}
			else{
				list_view.setPullLoadEnable(false);
				list_view.noMoreData();
			}
		}
	}

	@Override
	public void onRefresh() {
		// pageIndex must be reset before the request, because the list callback and
		// evaluationListNoData treat page 1 as a replace.
		pageIndex = 1;
		list_view.setPullLoadEnable(true);
		list_view.resetFooter();
		getEvaluationList();
	}

	private void showNoEvaluationPage(int type) {
		// A ViewStub has a parent only until its first inflate, so only the first call builds the
		// page; every call sets its image and text.
		if (viewStub_no_evaluation.getParent() != null) {
			viewStub_no_evaluation.inflate();
			viewStub_no_page = rootView.findViewById(R.id.viewStub_no_page);
			// Tapping the image retries from the statistics request, which refills the tabs and
			// then the list.
			viewStub_no_page.findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getEvaluationStatistics();
				}
			});
		}
		ImageView iv_image = (ImageView) viewStub_no_page.findViewById(R.id.iv_image);
		TextView tv_content = (TextView) viewStub_no_page.findViewById(R.id.tv_content);
		// Type 1 is an error or empty reply, 2 is a zero review total, and any other value (3
		// here) means no network.
		if (type == 1) {
			iv_image.setImageResource(R.mipmap.no_new_data);
			tv_content.setText("暂无数据");
		} else if (type == 2) {
			iv_image.setImageResource(R.mipmap.goods_no_evaluation_icon);
			tv_content.setText(R.string.goods_no_evaluation);
		} else {
			iv_image.setImageResource(R.mipmap.imneterr);
			tv_content.setText(R.string.im_netbroken);
		}
	}
	
	private void showDialog() {
		// Any dialog still showing is dismissed and dropped, so only one is held, and the new one
		// is the one the list callback dismisses.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = AutoDialog.progressDialog(getActivity(), "加载中……");
	}
}
