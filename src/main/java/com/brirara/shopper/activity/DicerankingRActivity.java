/*
 * Shows three ranking lists (fortune, friends, weekly) as tabs on one screen and lets the user
 * share through a popup. setRootView sets the layout and keeps the context. initData then builds
 * each list's adapter and matching callback and opens the fortune tab. Each tab handler shows its
 * own ListView, hides the other two, highlights and disables its own tab, and requests its data
 * through the matching callback. Sharing runs from a popup click that picks shardName, to a
 * share-parameter request, to shareParameterCallBack, which builds the link and calls the share
 * utility.
 */
package com.brirara.shopper.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.FortuneRankAdapter;
import com.brirara.shopper.adapter.FriendsRankAdapter;
import com.brirara.shopper.adapter.WeekListRankAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.ShakeShareInfoBean;
import com.brirara.shopper.callback.FortuneRankCallback;
import com.brirara.shopper.callback.FriendsRankCallback;
import com.brirara.shopper.callback.WeekLisrRankCallback;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.TransactionShareUtils;
import com.brirara.shopper.view.DetailsSharePopup;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 摇骰子活动排行榜
 */
public class DicerankingRActivity extends BaseActivity {

	@BindView(id = R.id.bg)
	private RelativeLayout bg;
	@BindView(id = R.id.iv_bg)
	private ImageView iv_bg;
	@BindView(id = R.id.lv_container)
	private ListView lv_container;
	@BindView(id = R.id.lv_friend)
	private ListView lv_friend;
	@BindView(id = R.id.lv_week)
	private ListView lv_week;
	@BindView(id = R.id.rela_caifu, click = true)
	private RelativeLayout rela_caifu;
	@BindView(id = R.id.rela_friend, click = true)
	private RelativeLayout rela_friend;
	@BindView(id = R.id.rela_week, click = true)
	private RelativeLayout rela_week;
	@BindView(id = R.id.title_left_iv, click = true)
	private ImageView title_left_iv;
	private FortuneRankAdapter adapter;
	private FriendsRankAdapter friendsadapter;
	private WeekListRankAdapter weekListRankAdapter;

	private FortuneRankCallback mFortuneRankCallback;

	private FriendsRankCallback mFriendsRankCallback;

	private WeekLisrRankCallback mWeekLisrRankCallback;
	@BindView(id = R.id.rl, click = true)
	private RelativeLayout rl;
	private Context context;
	@BindView(click = true, id = R.id.mIvRightShared)
	private ImageView mIvRightShared;
	private DetailsSharePopup sharePopup;
	private String shardName;

	/**
	 * Picks the share channel from the clicked popup row. An unmatched id leaves shardName at its
	 * previous value, which is null on first use.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (sharePopup != null) {
				sharePopup.dismiss();
			}
			switch (v.getId()) {
			case R.id.share1_rl:
				shardName = "WeChatSession";
				break;
			case R.id.share2_rl:
				shardName = "WeChatTimeline";
				break;
			case R.id.share3_rl:
				shardName = "IntraoralFriend";
				break;
			case R.id.share4_rl:
				shardName = "IntraoralSession";
				break;
			default:
				break;
			}

			// Sharing requires login. When logged out, it only shows a toast and sends no request.
			if (AppLication.isLogin == 0) {
				ViewInject.toast("请先登录");
			} else {
				// shardName is set before this request because the success callback reads it
				// later.
				KJHttpUtil.getShakeShareParameter(context, AppLication.userInfoBean
						.getUserId(), shareParameterCallBack);
			}
		}
	};

	HttpCallBack shareParameterCallBack=new HttpCallBack(){
		@Override
		public void onPreStart() {
			super.onPreStart();
			ViewInject.toast("正在调起...");
		}
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);

			ShakeShareInfoBean shakeShareInfoBean = JSON.parseObject(t, ShakeShareInfoBean.class);
			// Shares only when parsing gives a non-null bean whose code is "success" and whose
			// data is present. Any other response shows the failure toast.
			if (shakeShareInfoBean != null && "success".equals(shakeShareInfoBean.getCode()) && shakeShareInfoBean.getData() != null) {
				// Sets the app-wide shareType to 2 before handing off to the share utility.
				AppLication.shareType = 2;
				TransactionShareUtils transactionShareUtils = new TransactionShareUtils(context);
				// The link appends goldNum from the response to the host. For example, goldNum 50
				// gives ".../autoplay/share?goldNum=50".
				String shareUrl = Configer.HTTP_HOST_SHOPCATEGORY + "/autoplay/share?goldNum=" + shakeShareInfoBean.getData().getGoldNum();
				transactionShareUtils.shareUtils(shakeShareInfoBean.getData().getShareTitle(), shakeShareInfoBean.getData().getShareDescribe(), shareUrl, shakeShareInfoBean.getData().getShareImgUrl(), shardName, 10);
			}else {
				ViewInject.toast("分享失败");
			}
		}
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("服务器错误！分享失败！" );
			AutoLog.v("Tag","--------"+errorNo+","+strMsg);
		}
	};


	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_dicerank);
		// Kept for the requests, the popup and the share utility, including use inside the
		// anonymous callbacks.
		context=this;
	}

	@Override
	public void initData() {
		super.initData();
		// Adapters and callbacks must exist before clickFort, because it passes
		// mFortuneRankCallback to the request.
		initAdapter();
		clickFort();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.title_left_iv:
				finish();
				break;
			case R.id.rela_caifu:
				clickFort();
				break;
			case R.id.rela_friend:
				// The friends tab needs a logged-in user because its request passes the user id.
				// When logged out, it opens LoginActivity and leaves the current tab as it is.
				if (AppLication.isLogin == 0) {
					intent(LoginActivity.class);
				} else {
					clickFriend();

				}
				break;
			case R.id.rela_week:
				clickWeek();
				break;
			case R.id.mIvRightShared://分享
				// The popup is created once on first tap and reused, then shown centred over rl.
				if (sharePopup == null) {
					sharePopup = new DetailsSharePopup(context, onclick, "old");
				}
				sharePopup.showAtLocation(rl, Gravity.CENTER, 0, 0);
				break;
		}
	}
	/**
	 * 周排行
	 */
	private void clickWeek() {
		setListviewVisibility(lv_week, lv_container, lv_friend);
		setRelaClickable(rela_week, rela_caifu, rela_friend);
		setBtnBg(rela_week, rela_caifu, rela_friend);
		KJHttpUtil.WeekRanking(context, mWeekLisrRankCallback);
	}
	/**
	 * 财富排行
	 */
	private void clickFort() {
		setListviewVisibility(lv_container, lv_friend, lv_week);
		setRelaClickable(rela_caifu, rela_friend, rela_week);
		setBtnBg(rela_caifu, rela_friend, rela_week);
		KJHttpUtil.FortuneRanking(context, mFortuneRankCallback);
	}
	/**
	 * 好友排行
	 */
	private void clickFriend() {
		setListviewVisibility(lv_friend, lv_container, lv_week);
		rela_friend.setClickable(false);
		rela_caifu.setClickable(true);
		rela_week.setClickable(true);
		setRelaClickable(rela_friend, rela_caifu, rela_week);
		setBtnBg(rela_friend, rela_caifu, rela_week);
		// userInfoBean is read here, so this is reached only through the login check in
		// widgetClick.
		KJHttpUtil.FriendsRankList(context, AppLication.userInfoBean
				.getUserId(), mFriendsRankCallback);
	}

	/**
	 * setBackground needs API 16 (Jelly Bean), and the annotation marks that. The first argument
	 * gets the selected background and the other two get the unselected one.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBtnBg(RelativeLayout rela1, RelativeLayout rela2, RelativeLayout rela3) {
		rela1.setBackground(getResources().getDrawable(R.mipmap.rank_btn_bg));
		rela2.setBackground(getResources().getDrawable(R.mipmap.rank_btn_bg_no));
		rela3.setBackground(getResources().getDrawable(R.mipmap.rank_btn_bg_no));
	}

	/**
	 * The first list is shown and the other two are set to GONE, so they take no layout space.
	 */
	private void setListviewVisibility(ListView lv1, ListView lv2, ListView lv3) {
		lv1.setVisibility(View.VISIBLE);
		lv2.setVisibility(View.GONE);
		lv3.setVisibility(View.GONE);
	}

	/**
	 * The active tab is made unclickable so tapping it again does not refetch. The other two stay
	 * clickable.
	 */
	private void setRelaClickable(RelativeLayout rela1, RelativeLayout rela2, RelativeLayout rela3) {
		rela1.setClickable(false);
		rela2.setClickable(true);
		rela3.setClickable(true);
	}

	private void initAdapter() {
		// Each adapter starts with null data. Its callback wraps it so that the later network
		// result fills the list. All three lists share the item_ranking row layout.
		adapter = new FortuneRankAdapter(lv_container, null,
				R.layout.item_ranking);
		mFortuneRankCallback = new FortuneRankCallback(adapter);
		lv_container.setAdapter(adapter);

		friendsadapter = new FriendsRankAdapter(lv_friend, null,
				R.layout.item_ranking);
		mFriendsRankCallback = new FriendsRankCallback(friendsadapter);
		lv_friend.setAdapter(friendsadapter);

		weekListRankAdapter = new WeekListRankAdapter(lv_week, null,
				R.layout.item_ranking);
		mWeekLisrRankCallback = new WeekLisrRankCallback(weekListRankAdapter);
		lv_week.setAdapter(weekListRankAdapter);
	}
}
