/*
 * Dice game home screen: on start it asks the server for two horizontal rows of gold-stake tiles.
 * A top tile matches the logged-in user into a room at that stake, and a bottom tile creates a
 * room at it. A collapsible settings panel (expand) opens the rule page and a share popup, and
 * most taps collapse it first. onResume refreshes the gold balance and reads one-shot preference
 * flags ("GetAway", "MSG", "again", "needMoreGold", "goldnum") to show dialogs or re-run matching,
 * then clears them after use. Sharing takes two steps: the tapped channel is stored in shardName,
 * then the share-parameter callback reads it.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.OnItemClickListener;
import com.brirara.shopper.adapter.DiceHomeAdapter;
import com.brirara.shopper.adapter.DiceHomeBottomAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.DiceHomeBean;
import com.brirara.shopper.bean.ShakeShareInfoBean;
import com.brirara.shopper.callback.CreateRoomCallBack;
import com.brirara.shopper.callback.DiceHomePicCallBack;
import com.brirara.shopper.callback.MatchRoomCallback;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.DiceDialogUtils;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.NumberConvert;
import com.brirara.shopper.utils.TransactionShareUtils;
import com.brirara.shopper.view.DetailsSharePopup;
import com.brirara.shopper.view.ExpandView;
import com.brirara.shopper.view.StrokeTextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class DiceActivity extends BaseActivity {

	@BindView(id = R.id.iv_bg, click = true)
	private ImageView iv_bg;
	@BindView(id = R.id.iv_ranking, click = true)
	private ImageView iv_ranking;
	@BindView(id = R.id.iv_back, click = true)
	private ImageView iv_back;
	@BindView(id = R.id.dice_setting, click = true)
	private ImageView dice_setting;
	@BindView(id = R.id.home_recyc1)
	private RecyclerView home_recyc1;
	@BindView(id = R.id.home_recyc2)
	private RecyclerView home_recyc2;
	@BindView(id = R.id.tv_gold_num)
	private StrokeTextView tv_gold_num;
	@BindView(id = R.id.expand)
	private ExpandView expand;

	/**
	 * Set in setRootView and read by initData, the listeners and onResume.
	 */
	private Context context;
	/**
	 * Passed as is to MatchRoomCallback and DiceDialogUtils, which receive it along with inflate.
	 */
	private Dialog dialog;
	private View inflate;
	/**
	 * Backs homeAdapter; the top-row click handler later reassigns it to the callback's current
	 * list, so positions are looked up in the server data.
	 */
	private List<DiceHomeBean> diceHomeBeanList = new ArrayList<>();
	private DiceHomeAdapter homeAdapter;
	private List<DiceHomeBean> diceHomeBeanList2 = new ArrayList<>();
	private DiceHomeBottomAdapter homeBottomAdapter;
	private DiceHomePicCallBack mDiceHomePicCallBack;
	private MatchRoomCallback mMatchRoomCallback;
	private ProgressDialog progressDialog;
	/**
	 * Keeps at most one decimal digit when NumberConvert formats the balance.
	 */
	private DecimalFormat nf = new DecimalFormat("#.#");
	// 分享
	private DetailsSharePopup sharePopup;
	/**
	 * Written by onclick from the tapped share row and read later by shareParameterCallBack; an id
	 * matching no case leaves the previous channel.
	 */
	private String shardName;
	private boolean isLogin;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.dice_activity);
		context = this;
	}

	@Override
	public void initData() {
		super.initData();
		// Decodes the background through readBitMap at 2 bytes per pixel to limit memory.
		iv_bg.setImageBitmap(readBitMap(context, R.mipmap.dice_start));
		homeAdapter = new DiceHomeAdapter(context, diceHomeBeanList,
				R.layout.item_grid_dice);
		homeBottomAdapter = new DiceHomeBottomAdapter(context,
				diceHomeBeanList2, R.layout.item_grid_dice);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		home_recyc1.setLayoutManager(linearLayoutManager);
		home_recyc1.setAdapter(homeAdapter);
		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
		linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		home_recyc2.setLayoutManager(linearLayoutManager2);
		home_recyc2.setAdapter(homeBottomAdapter);
		// The callback receives both adapters and holds the lists returned by getBeansTop and
		// getBeansBottom, which the click handlers index by position.
		mDiceHomePicCallBack = new DiceHomePicCallBack(context, homeAdapter,
				homeBottomAdapter);
		KJHttpUtil.getHomePic(context, mDiceHomePicCallBack);
		// 分享
		Share();
		GameRule();
		// 点击顶部匹配房间
		homeAdapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// A logged-out user is sent to the login screen instead of matching.
				if (AppLication.isLogin == 0) {
					Collapse();
					intent(LoginActivity.class);
				} else {
					Collapse();
					diceHomeBeanList = mDiceHomePicCallBack.getBeansTop();
					// The size check skips taps before the server data arrives. Because of
					// short-circuit evaluation, isFastClick is not called then, so such taps do
					// not update lastClickTime.
					if (diceHomeBeanList.size() > 0 && isFastClick()) {
						progressDialog = AutoDialog.progressDialog(context,
								"加载中……");
						// The tapped tile's goldNum string is parsed to an int and used both as
						// the callback's stake and as the request's stake.
						mMatchRoomCallback = new MatchRoomCallback(context,
								progressDialog, dialog, inflate, Integer
										.parseInt(diceHomeBeanList.get(position)
												.getGoldNum()));
						KJHttpUtil.MatchRoom(context, AppLication.userInfoBean
								.getUserId(), Integer
								.parseInt(diceHomeBeanList.get(position)
										.getGoldNum()), mMatchRoomCallback);
					}
				}
			}
		});
		// 点击底部创建房间
		homeBottomAdapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (AppLication.isLogin == 0) {
					Collapse();
					intent(LoginActivity.class);
				} else {
					Collapse();
					diceHomeBeanList2 = mDiceHomePicCallBack.getBeansBottom();
					// Same guard as the top row: the list must be non-empty, and isFastClick must
					// allow the tap.
					if (diceHomeBeanList2.size() > 0 && isFastClick()) {
						progressDialog = AutoDialog.progressDialog(context,
								"正在创建房间……");
						CreateRoomCallBack mCreateRoomCallBack = new CreateRoomCallBack(
								context, Integer.parseInt(diceHomeBeanList2
										.get(position).getGoldNum()),
								progressDialog);
						KJHttpUtil.CreateRoom(context, AppLication.userInfoBean
								.getUserId(), Integer
								.parseInt(diceHomeBeanList2.get(position)
										.getGoldNum()), mCreateRoomCallBack);
					}
				}
			}
		});

	}

	/**
	 * 双击事件处理
	 */
	private static long lastClickTime;
	/**
	 * Minimum gap in milliseconds between accepted taps; the static fields are shared by every
	 * instance of this activity.
	 */
	private static final int MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * Returns true when at least 1000 ms have passed since the previous call, and records every
	 * call even when it returns false. Example: calls at 0 ms (true, since lastClickTime starts at
	 * 0), 600 ms (false) and 1200 ms (false, because only 600 ms passed since the last recorded
	 * call).
	 */
	public static boolean isFastClick() {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
			flag = true;
		}
		lastClickTime = curClickTime;
		return flag;
	}

	/**
	 * 收起展开的控件
	 */
	private void Collapse() {
		// Collapses the panel only when it is currently expanded.
		if (expand.isExpand()) {
			expand.collapse();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Handles the views bound with click = true; dice_setting toggles the panel.
		switch (v.getId()) {
		case R.id.dice_setting:
			if (expand.isExpand()) {
				expand.collapse();
			} else {
				expand.expand();
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_bg:
			Collapse();
			break;
		case R.id.iv_ranking:
			Collapse();
			intent(DicerankingRActivity.class);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Styles the gold label with a border color and a font loaded from assets on every resume.
		tv_gold_num.setborderTextColor(R.color.textF9dd64);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Founder_SemiBold.ttf");
		tv_gold_num.setTypeface(tf);
		// When logged out, the label shows 0 and no balance request is sent.
		if (AppLication.isLogin == 0) {
			tv_gold_num.setText(String.valueOf(0));
		} else {
			SetGoldNum();
			int GetAway = PreferenceHelper.readInt(context, "GetAway",
					"GetAway", 0);
			// A stored value of 1 shows the dialog once; it is then written back to 0 so the next
			// resume skips it.
			if (GetAway == 1) {
				DiceDialogUtils mDiceDialogUtils = new DiceDialogUtils(context,
						dialog, inflate);
				mDiceDialogUtils.showGetAwayDialog();
				PreferenceHelper.write(context, "GetAway", "GetAway", 0);
			}
		}
		String MSG = PreferenceHelper.readString(context, "MSG", "MSG", "");
		// An empty string means no pending message. Text containing 不足 opens the recharge dialog,
		// and any other text is shown in the cannot-enter-room dialog. The key is cleared
		// afterwards.
		if (!MSG.equals("")) {
			if (MSG.contains("不足")) {
				DiceDialogUtils mDiceDialogUtils = new DiceDialogUtils(context,
						dialog, inflate);
				mDiceDialogUtils.ShowRechargeDialog();
			} else {
				DiceDialogUtils mDiceDialogUtils = new DiceDialogUtils(context,
						dialog, inflate);
				mDiceDialogUtils.showCanNotInRoomDialog(MSG);
			}

			PreferenceHelper.write(context, "MSG", "MSG", "");
		}
		int needMoreGold = PreferenceHelper.readInt(context, "needMoreGold",
				"needMoreGold", 0);
		final int goldNum = PreferenceHelper.readInt(context, "goldnum",
				"goldnum", 0);
		AutoLog.e("goldNum:  " + goldNum);
		int again = PreferenceHelper.readInt(context, "again", "again", 0);
		// A stored value of 1 restarts matching at the stored goldnum, which defaults to 0 when
		// unset. This branch does not check login.
		if (again == 1) {
			progressDialog = AutoDialog.progressDialog(context, "加载中……");
			mMatchRoomCallback = new MatchRoomCallback(context, progressDialog,
					dialog, inflate, goldNum);
			KJHttpUtil.MatchRoom(context, AppLication.userInfoBean.getUserId(),
					goldNum, mMatchRoomCallback);
		}
		if (needMoreGold == 1) {
			DiceDialogUtils mDiceDialogUtils = new DiceDialogUtils(context,
					dialog, inflate);
			mDiceDialogUtils.ShowRechargeDialog();
		}
		// These three keys are cleared on every resume, so each value written elsewhere acts at
		// most once.
		PreferenceHelper.write(context, "goldnum", "goldnum", 0);
		PreferenceHelper.write(context, "again", "again", 0);
		PreferenceHelper.write(context, "needMoreGold", "needMoreGold", 0);
	}

	/**
	 * 金币
	 */
	private void SetGoldNum() {
		// The raw response text is checked for the key before parsing. If goldBalance is present,
		// the global user bean and the label are updated; otherwise a server message, or a no-data
		// toast, is shown.
		KJHttpUtil.httpIsSign(this, AppLication.userInfoBean.getUserId(),
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (t.contains("goldBalance")) {
							int goldBalance = JSON.parseObject(t).getInteger(
									"goldBalance");
							AppLication.userInfoBean.setGoldBalance(goldBalance);
							tv_gold_num.setText(NumberConvert.getNumConvert(
									goldBalance, nf));
						} else if (t.contains("message")) {
							ViewInject.toast(JSON.parseObject(t).getString(
									"message"));
						} else {
							ViewInject.toast("暂无数据");
						}
					}
				});
	}

	public void GameRule() {
		expand.setRuleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewH5Activity.class);
				Bundle b = new Bundle();
				// The rule page URL is the shop host followed by /agreement/rollDiceGameRule,
				// passed under the key h5Url.
				b.putString("h5Url",
						Configer.HTTP_HOST_SHOPCATEGORY + "/agreement/"
								+ "rollDiceGameRule");
				intent.putExtras(b);
				startActivity(intent);
				expand.collapse();
			}

		});
	}

	// 点击分享展示弹出框
	public void Share() {
		expand.setShareListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示popupWindown
				if (sharePopup == null) {
					sharePopup = new DetailsSharePopup(context, onclick, "old");
				}
				sharePopup
						.showAtLocation(iv_bg, Gravity.CENTER, 0, 0);
				expand.collapse();
			}
		});
	}

	// 分享事件
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 隐藏popuwindown
			if (sharePopup != null) {
				sharePopup.dismiss();
			}
			// 获取点击的对象,并传给分享页面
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
			}
			// shardName is stored even when logged out, but the share-parameter request is sent
			// only when logged in.
			isLogin = isLogin();
			if (isLogin) {
				KJHttpUtil.getShakeShareParameter(context, AppLication.userInfoBean.getUserId(), shareParameterCallBack);
			} else {
				ViewInject.toast("请先登录");
			}
			
		}
	};

	private boolean isLogin() {
		// Any nonzero AppLication.isLogin value counts as logged in.
		return AppLication.isLogin == 0 ? false : true;
	}

	HttpCallBack shareParameterCallBack = new HttpCallBack() {
		@Override
		public void onPreStart() {
			super.onPreStart();
			ViewInject.toast("正在调起...");
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			ShakeShareInfoBean shakeShareInfoBean = JSON.parseObject(t,
					ShakeShareInfoBean.class);
			// Sharing proceeds only with a parsed bean, the code "success" and non-null data; any
			// other case falls to the failure toasts.
			if (shakeShareInfoBean != null
					&& "success".equals(shakeShareInfoBean.getCode())
					&& shakeShareInfoBean.getData() != null) {
				// The share type is set to 3 before sharing. The link appends the goldNum from the
				// response, so the shared page receives the user's stake.
				AppLication.shareType = 3;
				TransactionShareUtils transactionShareUtils = new TransactionShareUtils(
						context);
				String link = Configer.HTTP_HOST_SHOPCATEGORY
						+ "/autoplay/share?goldNum="
						+ shakeShareInfoBean.getData().getGoldNum();
				transactionShareUtils.shareUtils(shakeShareInfoBean.getData()
						.getShareTitle(), shakeShareInfoBean.getData()
						.getShareDescribe(), link, shakeShareInfoBean.getData()
						.getShareImgUrl(), shardName, 10);
			} else {
				// The server message is appended only when it is non-blank.
				if (shakeShareInfoBean != null
						&& shakeShareInfoBean.getMessage() != null
						&& shakeShareInfoBean.getMessage().trim().length() > 0) {
					ViewInject.toast("分享失败:" + shakeShareInfoBean.getMessage());
				} else {
					ViewInject.toast("分享失败");
				}

			}

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// Network or server errors show a fixed toast and log the error number and message.
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("服务器错误:分享失败！");
			AutoLog.v("Tag", "--------" + errorNo + "," + strMsg);
		}
	};
	/**
	 * 优化背景占用内存。避免OOM。
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		// RGB_565 drops alpha and uses 2 bytes per pixel instead of 4. For example, a 1080×1920
		// image takes about 4.1 MB instead of about 8.3 MB.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// These two options only take effect on older Android versions and are ignored from
		// Lollipop on.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

}
