/*
 * Runs a keyword product search screen with two paged lists: one for search hits, and one for hot
 * products shown under a "no matching products" header. On start it fills the hot-products list
 * through a callback shared with FragmentShop. Tapping the search icon first asks the server for a
 * commodity id list, sending the update marker saved in preferences. It then either reuses the
 * comma-joined ids cached by FileHelper or saves the fresh ones, and requests the first page of
 * results with the keyword. showProgressDialog must run before each search because it creates the
 * callback that the result request and later paging use.
 */
package com.brirara.shopper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.FragHomeAdapter;
import com.brirara.shopper.adapter.MyCategoryAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.ShopSearchID;
import com.brirara.shopper.callback.ShopSeachListCallBack;
import com.brirara.shopper.fragment.FragmentShop;
import com.brirara.shopper.utils.FileHelper;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.NoHaveShopHead;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.auto.log.AutoLog;
import lib.auto.utils.SoftKeyboardUtil;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 功能描述：搜索
 */

public class ShopSearchViewActivity extends BaseActivity {

	@BindView(id = R.id.search_title_cet)
	public EditText searchTitleEt;
	@BindView(id = R.id.Have_search_shop, click = false)
	public RefreshLoadAndDeffult Have_search_shop;
	@BindView(id = R.id.no_search_shop, click = false)
	public RefreshLoadAndDeffult no_search_shop;
	@BindView(click = true, id = R.id.search_tit_iv)
	private ImageView search_tit_iv;
	/**
	 * Adapter for the hot-products list in no_search_shop, whose header view says no matching
	 * products were found.
	 */
	private FragHomeAdapter adapter;
	private NoHaveShopHead headView;
	/**
	 * Last parsed id response; its code, lastUpdate and commodity ids decide which branch builds
	 * the result request.
	 */
	private ShopSearchID mShopSearchID;
	@BindView(click = true, id = R.id.title_left_ll)
	public LinearLayout title_left_ll;// 左边
	@BindView(click = true, id = R.id.title_left_iv)
	private ImageView title_left_iv;
	/**
	 * Trimmed keyword captured at tap time; Loading2 reuses it, so later pages match the first.
	 */
	private String keyWord;
	private String titleEtString = "";
	ListView listView2;
	/**
	 * Rebuilt by showProgressDialog on every search; it holds the result page index and receives
	 * each result page.
	 */
	private ShopSeachListCallBack mShopSeachList;
	private String userBindAgentId;
	private MyCategoryAdapter mMyCategoryAdapter;
	private List<Integer> ListID;
	/**
	 * Page counters for the result list; Loading2 derives the next page from the callback's index
	 * rather than from this field's old value.
	 */
	private int HavePageIndex = 1;
	private int HavePageSize = 20;
	/**
	 * Comma-joined commodity ids built from a fresh response, e.g. ids [3, 7, 9] give "3,7,9".
	 */
	String ShopID = "";
	/**
	 * Id string sent with every result request, either read from the file cache or copied from
	 * ShopID; Loading2 sends it again for later pages.
	 */
	String detail = "";

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_shopsearch);
	}

	@Override
	public void initData() {
		initListView();
		// Loads page 1 of hot products into the empty-result list; further pages come through
		// Loading.
		KJHttpUtil.httpHotProducts(this, pageIndex, pageSize, null,
				FragmentShop.hotProductsCallBack, no_search_shop, len);
	}

	/**
	 * 商品分类热卖集合
	 */
	private void initListView() {
		searchTitleEt.setText("");
		listView2 = Have_search_shop.getListView(0);
		listView2.setVerticalScrollBarEnabled(false);
		mMyCategoryAdapter = new MyCategoryAdapter(listView2, null,
				R.layout.ada_hot_category, this);
		listView2.setAdapter(mMyCategoryAdapter);
		// Both lists only load more at the bottom; pull-to-refresh is switched off for each.
		Have_search_shop.setOnLoadListener(new Loading2());
		Have_search_shop.isEnabledRefresh(false);

		ListView listView = no_search_shop.getListView(0);
		listView.setVerticalScrollBarEnabled(false);
		adapter = new FragHomeAdapter(listView, null, R.layout.ada_hot_goods);
		headView = new NoHaveShopHead(this, "没有找到相关商品");
		listView.addHeaderView(headView.creatHeadView());
		listView.setAdapter(adapter);
		no_search_shop.setOnLoadListener(new Loading());
		no_search_shop.isEnabledRefresh(false);
		// File cache of the last commodity id string, read when a response carries no ids.
		fHelper = new FileHelper(this);
		userBindAgentId = AppLication.userInfoBean != null ? AppLication.userInfoBean
				.getBindAgentId() : null;
		AutoLog.e("ShopSearchViewActivity", "userBindAgentId: "
				+ userBindAgentId);
		// Requests the soft keyboard for the search field from a Timer thread after 500 ms rather
		// than immediately.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchTitleEt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchTitleEt, 0);
			}
		}, 500);
	}

	FileHelper fHelper;

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.search_tit_iv:
			keyWord = searchTitleEt.getText().toString().trim();
			// An empty or whitespace-only keyword shakes the field and shows a toast instead of
			// searching.
			if (keyWord.length() > 0) {
				SoftKeyboardUtil softKeyboardUtil = new SoftKeyboardUtil(this);
				softKeyboardUtil.hideInputMethod(searchTitleEt);
				// Must come before the requests: it builds the mShopSeachList callback passed
				// below and used by Loading2.
				showProgressDialog("提示", "正在加载中... ...");
				listView2.setSelectionAfterHeaderView();
				// Every new search restarts paging at page 1.
				mShopSeachList.setPageIndex(1);
				titleEtString = searchTitleEt.getText().toString().trim();
				if (AppLication.userInfoBean != null) {
					AppLication.userInfoBean.getBindAgentId();
				}
				// Update marker stored after the last response that carried ids; empty if none was
				// saved or it was cleared.
				String lastUp = PreferenceHelper.readString(this,
						"lastUpData", "lastUpData", "");
				try {
					KJHttpUtil.getShopSearch(this, "346", lastUp,
							new HttpCallBack() {
								@Override
								public void onSuccess(String t) {
									AutoLog.v("shopsear", "t  " + t);
									mShopSearchID = JSON.parseObject(t,
											ShopSearchID.class);
									String lastUpNew = mShopSearchID
											.getLastUpdate();
									// Cleared so ids from an earlier search are not appended to.
									ShopID = "";
									// Only a "success" code is handled. Any other code only closes
									// the dialog and leaves the screen as it is.
									if (mShopSearchID.getCode().equals(
											"success")) {
										AutoLog.v("mShopSearchID.getCommodityIds(): "
												+ mShopSearchID.getCommodityIds());
										// Three outcomes: a null lastUpdate shows the empty-result
										// view, null ids reuse the cached id string, otherwise the
										// new ids are stored and used.
										if (mShopSearchID.getLastUpdate() != null) {
											if (mShopSearchID.getCommodityIds() == null) {
												// 未更新，使用历史存储值
												AutoLog.v("本地取值");
												fHelper = new FileHelper(
														ShopSearchViewActivity.this);
												try {
													detail = fHelper.read();
												} catch (IOException e) {
													e.printStackTrace();
												}
												AutoLog.v("ShopSearchViewActivity",
														"本地取值: "
																+ detail);
												// An empty cache resets the saved marker to empty,
												// so the next search sends an empty marker.
												if(detail.equals("")){
													//获取的detail为空回退
													PreferenceHelper.write(
															ShopSearchViewActivity.this,
															"lastUpData",
															"lastUpData", "");
												}

												int HavePageIndex = 1;
												int HavePageSize = 20;
												KJHttpUtil
														.getShopSearchList(
																ShopSearchViewActivity.this,
																detail,
																keyWord,
																HavePageIndex,
																HavePageSize,
																mShopSeachList);
											} else {
												// 更新数据，重写更新时间，处理接口值
												PreferenceHelper.write(
														ShopSearchViewActivity.this,
														"lastUpData",
														"lastUpData",
														lastUpNew);
												// The new marker is stored before the ids are joined
												// and cached.
												ListID = mShopSearchID
														.getCommodityIds();
												for (int i = 0; i < ListID
														.size(); i++) {
													AutoLog.v("shopSearch",
															"ListID: "
																	+ ListID.get(i));
													// The last index gets no trailing comma: for ids [3,
													// 7], i=0 appends "3," and i=1 appends "7".
													if ((ListID.size() - 1) == i) {
														ShopID = ShopID
																+ ListID.get(i);
													} else {
														ShopID = ShopID
																+ ListID.get(i)
																+ ",";
													}
												}

												try {
													// A save failure is only logged; the search still
													// runs with the fresh ids.
													fHelper.save(ShopID);
												} catch (Exception e) {
													e.printStackTrace();
												}
												AutoLog.v("接口取值");
												AutoLog.v(
														"ShopSearchViewActivity",
														"接口取值: "
																+ ShopID);
												
												int HavePageIndex = 1;
												int HavePageSize = 20;
												// detail takes the fresh ids so Loading2 pages over
												// the same set.
												detail = ShopID;
												KJHttpUtil
														.getShopSearchList(
																ShopSearchViewActivity.this,
																detail,
																keyWord,
																HavePageIndex,
																HavePageSize,
																mShopSeachList);
											}
										} else {
											hideProgressDialog();
											Have_search_shop
													.setVisibility(View.GONE);
											no_search_shop
													.setVisibility(View.VISIBLE);
										}
									} else {
										hideProgressDialog();
									}
								}

								@Override
								public void onFailure(int errorNo,
										String strMsg) {
									super.onFailure(errorNo, strMsg);
									hideProgressDialog();
									AutoLog.e("shopsear", "strMsg  " + strMsg);
									// On failure the hot-products list is made visible; the result
									// list's visibility is left unchanged.
									no_search_shop.setVisibility(View.VISIBLE);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				searchTitleEt.startAnimation(shakeAnimation(5));
				ViewInject.toast("请输入搜索内容！");
			}
			break;
		case R.id.title_left_iv:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Creates the dialog on first use (indeterminate, not cancelable), or retitles it if it is
	 * already showing; an existing hidden dialog keeps its old text. It then always builds a new
	 * ShopSeachListCallBack bound to the result list, its adapter, the empty-result list and this
	 * dialog, replacing the earlier one.
	 */
	public void showProgressDialog(String title, String message) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, title, message, true,
					false);
		} else if (progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		}
		mShopSeachList = new ShopSeachListCallBack(this, this.Have_search_shop,
				this.mMyCategoryAdapter, this.no_search_shop, progressDialog);
		progressDialog.show();
	}

	/**
	 * 关闭
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private ProgressDialog progressDialog;

	/**
	 * 方法名称：shakeAnimation
	 * 功能描述：抖动效果
	 */
	public static Animation shakeAnimation(int counts) {
		// Moves the view 10 px right and back; CycleInterpolator repeats this counts times within
		// 1000 ms, so 5 gives five swings in one second.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	/**
	 * Page state for the hot-products list; len is passed unchanged to every hot-products request.
	 */
	int pageIndex = 1;
	int pageSize = 20;
	int len = 1;

	/**
	 * Load-more for hot products. If the shared FragmentShop callback reports more data, the next
	 * page is its index plus one (2 after page 1); otherwise the loading footer is closed.
	 */
	class Loading implements RefreshAndLoder.OnLoadListener {

		@Override
		public void onLoad() {
			if (FragmentShop.hotProductsCallBack.isLoad()) {
				pageIndex = FragmentShop.hotProductsCallBack.getPageIndex() + 1;
				FragmentShop.hotProductsCallBack.setPageIndex(pageIndex);
				KJHttpUtil.httpHotProducts(ShopSearchViewActivity.this,
						pageIndex, pageSize, null,
						FragmentShop.hotProductsCallBack, no_search_shop, len);
			} else {
				no_search_shop.closeRefreshOrLoder(1, 0);// 加载完成关闭;
			}
		}

	}

	/**
	 * Load-more for search results, driven by the callback created at the last search; it resends
	 * detail and keyWord with the next page number.
	 */
	class Loading2 implements RefreshAndLoder.OnLoadListener {

		@Override
		public void onLoad() {
			if (mShopSeachList.isLoad()) {
				HavePageIndex = mShopSeachList.getPageIndex() + 1;
				mShopSeachList.setPageIndex(HavePageIndex);
				KJHttpUtil.getShopSearchList(ShopSearchViewActivity.this,
						detail,keyWord, HavePageIndex, HavePageSize,
						mShopSeachList);
			} else {
				Have_search_shop.closeRefreshOrLoder(1, 0);// 加载完成关闭;
			}
		}

	}

}
