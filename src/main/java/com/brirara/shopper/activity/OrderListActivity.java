/*
 * Shows the user's orders in tabs, one per entry of the order_list string array, paged by a
 * ViewPager under a TabSliding strip. initData reads the array, builds the tab titles, installs
 * OrderListFragmentViewPager and then selects the tab given by the deliveryStatus extra. Both the
 * back key and the title back icon start MainActivity with tabIndex 4 before finishing.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.OrderListFragmentViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.auto.view.tab.TabSliding;

import org.kymjs.kjframe.ui.BindView;

/**
 * 类描述：订单
 */
public class OrderListActivity extends BaseActivity {

	@BindView(id = R.id.title_middle_tv)
	private TextView mMiddleTitle;

	@BindView(id = R.id.title_left_iv, click = true)
	private ImageView mIvLeftBack;

	@BindView(id = R.id.order_list_tab)
	private TabSliding mTabSliding;

	@BindView(id = R.id.order_list_view_pager)
	private ViewPager mViewPager;

	@BindView(id = R.id.advertisement_rl)
	private RelativeLayout mRlAdvertisement;

	@BindView(id = R.id.advertisement_iv)
	private ImageView mIvAdvertisementBg;

	@BindView(id = R.id.advertisement_del_iv)
	private ImageView mIvAdvertisementBtn;

	private OrderListFragmentViewPager adapter;

	private List<String> tabTitles;
	private String[] titleStr;

	private Context mContext;

	private int deliveryStatus;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_order_list);

		mContext = this;
	}

	@Override
	public void initData() {
		super.initData();

		mMiddleTitle.setText(R.string.my_order_text);
		mIvLeftBack.setVisibility(View.VISIBLE);
		titleStr = getResources().getStringArray(R.array.order_list);

		// deliveryStatus is used directly as the page index: 0, the default when the extra is
		// absent, stays on the first tab, and 2 opens the third.
		deliveryStatus = getIntent().getIntExtra("deliveryStatus", 0);

		// initTab must run before initViewAdapter, because the adapter is built from tabTitles.
		initTab();
		initViewAdapter();

		if (deliveryStatus != 0) {
			mViewPager.setCurrentItem(deliveryStatus);
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.title_left_iv:
			backFragment();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent's extras are not read; only the currently shown page is asked to update.
		adapter.update(mViewPager.getCurrentItem());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backFragment();
			finish();
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化 tab 内容
	 */
	private void initTab() {

		if (tabTitles != null) {
			tabTitles.clear();
		} else {
			tabTitles = new ArrayList<>();
		}
		tabTitles = Arrays.asList(titleStr);

		mTabSliding.setDrawDivider(false);
		mTabSliding.setTabOrTxt(false);
		mTabSliding.setUnderlineHeight(0);
	}

	/**
	 * 设置 viewPager 的适配器
	 */
	private void initViewAdapter() {

		adapter = new OrderListFragmentViewPager(getSupportFragmentManager(), tabTitles);
		mViewPager.setAdapter(adapter);

		// Bound after setAdapter, so the pager already holds its adapter at this point.
		mTabSliding.setViewPager(mViewPager);
	}

	private void backFragment() {
		Intent intent = new Intent(mContext, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("tabIndex", 4);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
