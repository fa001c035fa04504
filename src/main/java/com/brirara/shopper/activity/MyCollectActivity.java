/*
 * Presents the user's collected goods and collected headlines as two swipeable tabs. setRootView
 * creates the empty fragment and title lists, and initData fills them through setData. setData
 * builds the pager adapter, links the TabLayout to the ViewPager and fixes the tab widths.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.SmSchoolFragAdapter;
import com.brirara.shopper.fragment.FragmentCollectNews;
import com.brirara.shopper.fragment.FragmentCollectShop;
import com.brirara.shopper.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class MyCollectActivity extends BaseActivity {
	private static final String TAG = "MyCollectActivity";

	@BindView(id = R.id.tablayout)
	TabLayout tabLayout;

	@BindView(id = R.id.viewpager)
	ViewPager viewPager;

	/** 标题头部——中間字體 */
	@BindView(id = R.id.title_middle_tv)
	TextView tv_title_middle;

	/** 标题头部——返回键 */
	@BindView(id = R.id.title_left_iv, click = true)
	ImageView img_title_left;

	private SmSchoolFragAdapter adapter;

	private List<Fragment> fragments;
	private List<String> titles;

	private Context context;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_mycollect);

		context = this;
		fragments = new ArrayList<>();
		titles = new ArrayList<>();
	}

	@Override
	public void initData() {
		initTitle();
		setData();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}

	private void setData() {
		// Fragments and titles are added in matching order, so the title at index 0 labels
		// FragmentCollectShop and the one at index 1 labels FragmentCollectNews.
		fragments.add(new FragmentCollectShop());
		fragments.add(new FragmentCollectNews());

		titles.add("收藏商品");
		titles.add("收藏头条");

		adapter = new SmSchoolFragAdapter(getSupportFragmentManager(), context, fragments, titles);

		viewPager.setAdapter(adapter);
		// Posting runs setIndicator later on the UI thread, after the tab setup below has
		// finished.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				TabLayoutUtils.setIndicator(tabLayout, 0, 0);
			}
		});
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// setupWithViewPager comes after setAdapter, so the tabs are built from an adapter that
		// already holds both pages.
		tabLayout.setupWithViewPager(viewPager);
	}

	private void initTitle() {
		img_title_left.setVisibility(View.VISIBLE);
		tv_title_middle.setText("我的收藏");
	}
}
