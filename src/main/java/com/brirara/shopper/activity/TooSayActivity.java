/*
 * Shows a two-tab screen. It builds the title bar, then a TooSayView whose pager gets one
 * TooSayFrag per entry in tabs, and links the view's tab strip to that pager.
 */
package com.brirara.shopper.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.MyPageAdapter;
import com.brirara.shopper.fragment.TooSayFrag;
import com.brirara.shopper.layout.TitleLayout;
import com.brirara.shopper.view.TooSayView;

import java.util.Arrays;
import java.util.List;

public class TooSayActivity extends BaseActivity {
	private TitleLayout titLayout;
	private TooSayView bodyView;
	
	/**
	 * The tab count comes from this array; adding a title adds a fragment, since the loop below
	 * sizes itself by its length.
	 */
	public String[] tabs = new String[]{"精华评价", "我的历史寄语"};
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_too_say);
	}

	@Override
	public void initData() {
		initTitLayout();
		
		bodyView = new TooSayView(this);
		bodyView.autoTabTs.setTabOrTxt(false);
		
		int len = tabs.length;
		Fragment[] fragments = new Fragment[len];
		for (int i = 0; i < len; i++) {
			// Each fragment's index equals its tab position, so the adapter pairs tabs[i] with
			// fragments[i].
			fragments[i] = TooSayFrag.newInstance(i);
		}
		
		List<String> list = Arrays.asList(tabs);
		MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager(), list, fragments);
		bodyView.vp.setAdapter(adapter);
		bodyView.vp.setCurrentItem(0);
		bodyView.autoTabTs.setDrawDivider(false);
		// The adapter is set and page 0 selected before the tab strip is linked to the pager.
		bodyView.autoTabTs.setViewPager(bodyView.vp);
	}

	/*
	 * 初始化头部导航
	 */
	private void initTitLayout(){
		titLayout = new TitleLayout(this);
		titLayout.MiddleTv.setText("精华评价");
		titLayout.leftIv.setVisibility(View.VISIBLE);
	}
}
