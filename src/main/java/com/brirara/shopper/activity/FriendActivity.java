/*
 * Shows the friends screen as a ViewPager of fragment pages with a tab strip. It asks the server
 * whether the user belongs to an organisation, and isAgencyUsercallback then builds either a
 * friends page alone or a friends page followed by an organisation-users page. initWidget creates
 * the lists that initViewShow fills, so it has to run before that answer arrives. Pushes from
 * outside are forwarded to whichever fragments exist, and setIndicator spaces the tabs evenly.
 */
package com.brirara.shopper.activity;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.chatPageAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.fragment.FragmentAgency;
import com.brirara.shopper.fragment.FragmentFriend;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * @类名 好友、机构用户模块activity
 */
public class FriendActivity extends BaseActivity {

	/**
	 * Parallel lists in which fragtitles[i] is the tab title of fragments[i]; both are filled only
	 * in initViewShow.
	 */
	private List<Fragment> fragments;
	private List<String> fragtitles;
	@BindView(id = R.id.friend_tab,click = true)
	private TabLayout tabLayout;
	@BindView(id = R.id.tabline)
	private View tabline;
	@BindView(id = R.id.friend_viewpage,click = true)
	private ViewPager viewpager;
	/**
	 * Null until the server answer arrives, which is why PushIM and PushFriendData check them
	 * before forwarding.
	 */
	private FragmentFriend friendFragment;
	private FragmentAgency agencyFragment;
	@BindView(id = R.id.chat_title_text)
	private TextView chat_title_text;
	@BindView(click = true, id = R.id.back_rl)
	private RelativeLayout back_rl;
	@BindView(id = R.id.progressBar2)
	private AVLoadingIndicatorView progressBar2;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_friend);
		ctxbase = this;
	}

	@Override
	public void initData() {
		super.initData();

		// The tab pages are built only when this answer arrives. A failed request or an
		// unsuccessful status builds only the friends page.
		KJHttpUtil.httpIsSmSchool(this, AppLication.userInfoBean.getUserId(),"", isAgencyUsercallback);

	}

	@Override
	public void initWidget() {
		chat_title_text.setText(R.string.friend_text);
		fragtitles = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();

	}

	/**
	 * Appends to the lists made in initWidget; true gives two tabs in the order friends then
	 * organisation users, and false gives one page with the tab strip and its line hidden.
	 */
	private void initViewShow(boolean bagency) {
		// 我的好友
		fragtitles.add("我的好友");
		friendFragment = new FragmentFriend();
		fragments.add(friendFragment);
		if(bagency == true){
			tabLayout.setVisibility(View.VISIBLE);
			tabline.setVisibility(View.VISIBLE);
			// 机构用户
			fragtitles.add("机构用户");
			agencyFragment = new FragmentAgency();
			fragments.add(agencyFragment);
		}else {
			tabLayout.setVisibility(View.GONE);
			tabline.setVisibility(View.GONE);
		}

		// Posted so that the tab views exist and are laid out before setIndicator reads them.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				// 调整Tab的左右间距
				setIndicator(tabLayout, 54, 54);
			}
		});
		chatPageAdapter adapter = new chatPageAdapter(getSupportFragmentManager(), this, fragments, fragtitles);

		viewpager.setAdapter(adapter);

		viewpager.setCurrentItem(0);
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// setupWithViewPager takes the tab titles from the adapter, which was given fragtitles.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(viewpager);
	}

	@Override
	public void widgetClick(View v) {
		if (v != null) {
			super.widgetClick(v);
			switch (v.getId()) {
			case R.id.back_rl:
				finish();
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Only the friends page receives this push.
	 */
	public void PushIM(int itype)
	{
		if(friendFragment != null)
			friendFragment.FragPushIM(itype);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Forwards to both pages when present, so the organisation page is updated only for
	 * organisation users.
	 */
	@Override
	void PushFriendData(boolean isshow)
	{
		if(friendFragment != null)
			friendFragment.FragPushFriendData(isshow);
		if(agencyFragment != null)
			agencyFragment.FragPushFriendData(isshow);
	}

	HttpCallBack isAgencyUsercallback = new HttpCallBack() {
		@Override
		public void onPreStart() {
			super.onPreStart();
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			progressBar2.setVisibility(View.GONE);
			boolean bagency = false;
			// Only a SUCCESS status whose data is exactly the string true adds the organisation
			// page; any other data gives the single friends page, and a failed status does the
			// same with a toast.
			if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
				if(JSON.parseObject(t).getString("data").equals("true")){
					bagency = true;
				}else {
					bagency = false;
				}
			}else {
				ViewInject.toast("获取机构信息失败,请重试！");
			}
			initViewShow(bagency);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			progressBar2.setVisibility(View.GONE);
			initViewShow(false);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the page lists when the screen is destroyed.
		if (fragtitles != null) {
			fragtitles.clear();
		}
		if (fragments != null) {
			fragments.clear();
		}
	}
	/**
	 * 通过反射取得Tab容器，给每个Tab设置左右间距并均分宽度
	 */
	public void setIndicator(final TabLayout tabs, int leftDip, int rightDip) {
		// Reads the support TabLayout's private field slidingTabIndicator by name, so this depends on that
		// library's internal layout.
		Class<?> tabLayout = tabs.getClass();
		Field tabStrip = null;
		try {
			tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		tabStrip.setAccessible(true);
		LinearLayout llTab = null;
		try {
			llTab = (LinearLayout) tabStrip.get(tabs);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Converts the dip margins to pixels with the system display metrics; 54 dip at density
		// 2.0 gives 108 px on each side.
		int left = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
		int right = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

		for (int i = 0; i < llTab.getChildCount(); i++) {
			View child = llTab.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			// Width 0 with weight 1 gives every tab an equal share of the strip, with the
			// converted margins added on both sides.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}
}
