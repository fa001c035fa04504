/*
 * Builds the reward footer of the class evaluation screen: it inflates its layout, shows the
 * author's avatar, the reward amounts to pick from, and a paged list of reward records. Record
 * pages arrive in recordCallBack and are merged into beans. Payer avatars and names are then
 * filled from the activity's pageUserMap, and the payers that map lacks are requested first, with
 * the list redrawn once every pending request has answered. Tapping an amount fetches the gold
 * balance, and the reward is sent only if the balance covers it; a successful reward reloads page
 * one. onRefresh and onLoad are called from outside and share pageIndex, isLoad and len with the
 * callbacks.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ClassEvalShowActivity;
import com.brirara.shopper.adapter.RewardAdapter;
import com.brirara.shopper.adapter.RewardFlowTagAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.RewardRecordBean;
import com.brirara.shopper.bean.SendClassFootBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.ImageLoderOption;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.view.MyListView;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class ClassEvalShowFootView {

	/**
	 * 头像
	 */
	private ImageView headIv;

	/**
	 * 打赏手比
	 */
	private FlowTagLayout flowLabelMv;

	/**
	 * 打赏榜单
	 */
	private MyListView lv;

	/**
	 * Created in initData around lv; only creatNewData feeds it data, through refresh.
	 */
	private RewardAdapter adapter;

	/**
	 * All records loaded so far: replaced when page 1 arrives, appended to for later pages.
	 */
	private ArrayList<RewardRecordBean> beans;

	/**
	 * Records from the latest response only; its size tells the loader how many rows the last page
	 * added.
	 */
	private ArrayList<RewardRecordBean> beans2;

	/**
	 * Reward amounts from the hand-over request; the flow tags are built from this list, so a tag
	 * position indexes straight into it.
	 */
	private ArrayList<Integer> handOverList;
	private RewardFlowTagAdapter rewardFlowTagAdapter;

	private ClassEvalShowActivity act;

	/**
	 * 1-based page sent with every record request; onLoad raises it, onRefresh resets it, and a
	 * failed later page lowers it again.
	 */
	private int pageIndex = 1;

	private int pageSize = 10;

	/**
	 * Total record count after the last response; it is passed both with each request and to
	 * closeRefreshOrLoder.
	 */
	private int len = 1;

	private int len2 = 1;

	// 打赏多少钱
	private int howMoney;

	/**
	 * Number of user-info requests still outstanding; each reply, success or failure, lowers it,
	 * and the list is redrawn when it reaches zero.
	 */
	private int count = 0;

	/**
	 * True while the server's pageCount is larger than the page just loaded; onLoad reads it to
	 * decide whether to request more.
	 */
	public boolean isLoad = false;

	// 当前账户多少金币
	private int goldBalance;

	public ClassEvalShowFootView(ClassEvalShowActivity activity) {
		this.act = activity;
	}

	/**
	 * initData passes act.bodyView.refreshLoadAndDeffult to the first request, so the activity's
	 * body view must exist before this is called.
	 */
	public View creatHeadView() {
		LayoutInflater inflater = (LayoutInflater) AppLication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView = inflater.inflate(R.layout.foot_class_eval_show, null);
		headFindViewById(headView);
		initData();
		return headView;
	}

	public void headFindViewById(View headView) {
		headIv = (ImageView) headView.findViewById(R.id.head_iv);
		flowLabelMv = (FlowTagLayout) headView.findViewById(R.id.flow_mv);

		lv = (MyListView) headView.findViewById(R.id.auto_my_lv);
	}

	private void initData() {

		// 打赏记录
		KJHttpUtil.rewardRecord(act, act.classId, pageIndex, pageSize, recordCallBack, act.bodyView.refreshLoadAndDeffult, len);
		KJHttpUtil.rewardHandOver(act, recordHandOverCallBack);

		// 打赏手比
		rewardFlowTagAdapter = new RewardFlowTagAdapter(act);
		flowLabelMv.setAdapter(rewardFlowTagAdapter);
		flowLabelMv.setOnTagClickListener(OnLabelClick);

		// Starts with no data; rows appear only after records and user names are merged.
		adapter = new RewardAdapter(lv, null);
		lv.setAdapter(adapter);
	}

	/**
	 * Only the avatar comes from the bean; a rounding value of 360 is passed to round it.
	 */
	public void setFootViewData(SendClassFootBean sendClassFootBean) {
		// 课堂评价打赏头像
		ImageLoader.getInstance().displayImage( sendClassFootBean.getAuthorHeadImg(), headIv, ImageLoderOption.roundImage(360));
		
	}

	FlowTagLayout.OnTagClickListener OnLabelClick = new FlowTagLayout.OnTagClickListener() {
		@Override
		public void onItemClick(FlowTagLayout parent, View view, int position) {
			howMoney = handOverList.get(position);
			// The balance check runs only once the activity holds sendClassFootBean, because the
			// reward later uses its user id as the receiver.
			if (act.sendClassFootBean != null) {
				// 查询金币
				KJHttpUtil.httpIsSign(act, AppLication.userInfoBean.getUserId(), howMoneyCallBack);
			}
		}
	};

	// 打赏手比的请求回调
	HttpCallBack recordHandOverCallBack = new HttpCallBack() {
		public void onSuccess(String t) {
			AutoLog.v("#zwq#", "打赏手比成功：" + t);
			// Expects an object whose "data" field is an array of integers, one per reward amount.
			String bodyVal = JSON.parseObject(t).getString("data");
			// 打赏手比
			handOverList = (ArrayList<Integer>) JSON.parseArray(bodyVal, Integer.class);
			rewardFlowTagAdapter.clearAndAddAll(handOverList);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AutoLog.v("#zwq#", "打赏手比失败：" + errorNo + " -=- " + strMsg);
		}
	};

	// 打赏记录的请求回调
	HttpCallBack recordCallBack = new HttpCallBack() {
		public void onSuccess(String t) {
			AutoLog.v("#zwq#", "打赏记录成功：" + t);
			String bodyVal = JSON.parseObject(t).getString("data");
			// Example: pageCount 3 with pageIndex 2 gives isLoad true; at pageIndex 3 it becomes
			// false.
			int pageCount = JSON.parseObject(t).getInteger("pageCount");
			isLoad = pageCount > pageIndex;
			beans2 = (ArrayList<RewardRecordBean>) JSON.parseArray(bodyVal, RewardRecordBean.class);

			// Page 1 replaces the list, so a refresh drops the rows of earlier pages.
			if (pageIndex == 1) {
				beans = beans2;
			} else {
				if (beans == null) {
					beans = new ArrayList<RewardRecordBean>();
				}

				beans.addAll(beans2);
			}
			selectUserInfo(beans);
			len = beans.size();
			len2 = beans2.size();
			// Example with 25 records in pages of 10: after page 2 the loader gets 20 and 10;
			// after page 3 isLoad is false and it gets 25 and -3.
			if (isLoad) {
				act.bodyView.refreshLoadAndDeffult.closeRefreshOrLoder(len, len2);
			} else {
				act.bodyView.refreshLoadAndDeffult.closeRefreshOrLoder(len, -3);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AutoLog.v("#zwq#", "打赏记录失败：" + errorNo + " -=- " + strMsg);
			// Undoing onLoad's increment makes the next load ask for the same page again; page 1
			// never goes below 1.
			if (pageIndex > 1) {
				pageIndex--;
			}
			act.bodyView.refreshLoadAndDeffult.closeRefreshOrLoder(1, -1);
		}
	};

	/**
	 * Sorts records into payers already in pageUserMap and unknown ones. Each unknown record adds
	 * one request, so a payer appearing twice is requested twice and counted twice.
	 */
	private void selectUserInfo(ArrayList<RewardRecordBean> beans) {
		// 查看发送人的的头像与名称是否存在内存
		ArrayList<String> reqUserList = null;
		if (act.pageUserMap == null) {
			act.pageUserMap = new HashMap<String, String[]>();
		}
		for (RewardRecordBean item : beans) {
			if (act.pageUserMap.get(item.getPayUserId()) == null) {
				if (reqUserList == null) {
					reqUserList = new ArrayList<String>();
				}
				reqUserList.add(item.getPayUserId());
			} else {
				// A known payer triggers a full merge and refresh right away, so the list shows
				// even when no request is needed.
				creatNewData();
			}
		}

		if (reqUserList != null) {
			for (String item : reqUserList) {
				count++;
				KJHttpUtil.httpgetP2PInfo(act, item, new userInfoCallBack());
			}
		}
	}

	/**
	 * Fills a record's avatar from index 0 and name from index 1 of its pageUserMap entry, only
	 * when one of the two is missing, then shows the whole merged list.
	 */
	private void creatNewData() {
		for (RewardRecordBean item : beans) {
			// 条目缺少头像或名称且内存里有该用户时，用内存里的值补全
			if (!(item.getHeadImg() != null && item.getUserName() != null)) {
				if (act.pageUserMap.get(item.getPayUserId()) != null) {
					item.setHeadImg(act.pageUserMap.get(item.getPayUserId())[0]);
					item.setUserName(act.pageUserMap.get(item.getPayUserId())[1]);
				}
			}
		}

		adapter.refresh(beans);
	}

	/**
	 * 获取好友信息回调方法
	 * 
	 */
	public class userInfoCallBack extends HttpCallBack {
		@Override
		public void onSuccess(String t) {
			AutoLog.v("#zwq#", "用户信息" + t);
			UserInfoBean authorUserBean = JSON.parseObject(t, UserInfoBean.class);
			// The activity receives the profile; creatNewData then reads names only from
			// act.pageUserMap.
			act.initPageUserInfo(authorUserBean);
			count--;
			if (count == 0) {
				creatNewData();
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AutoLog.v("#zwq#", "用户信息失败：" + errorNo + "-=-" + strMsg);
			count--;
			// A failed lookup still counts down, so the list is drawn with that payer's fields
			// left as they were.
			if (count == 0) {
				creatNewData();
			}
		}
	}

	// 打赏的请求回调
	HttpCallBack toRewardCallBack = new HttpCallBack() {
		public void onSuccess(String t) {
			AutoLog.v("#zwq#", "去打赏成功：" + t);
			// A response without "status" shows no message at all.
			if (t.contains("status")) {
				if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
					ViewInject.toast("对方已收到您的(" + howMoney + "金币)打赏！");
					// Reloading page one makes the new reward show up in the record list.
					onRefresh();
				} else if (t.contains("errDesc")) {
					String errDesc = JSON.parseObject(t).getString("errDesc");
					ViewInject.toast("" + errDesc);
				} else {
					ViewInject.toast("打赏异常！");
				}
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AutoLog.v("#zwq#", "去打赏失败：" + errorNo + " -=- " + strMsg);
		}
	};

	public void onRefresh() {
		pageIndex = 1;
		// Always restarts from the first page; the recordCallBack then replaces beans.
		KJHttpUtil.rewardRecord(act, act.classId, pageIndex, pageSize, recordCallBack, act.bodyView.refreshLoadAndDeffult, len);
	}

	public void onLoad() {
		if (isLoad) {
			pageIndex++;
			KJHttpUtil.rewardRecord(act, act.classId, pageIndex, pageSize, recordCallBack, act.bodyView.refreshLoadAndDeffult, len);
		} else {
			// With no further page the loader is closed at once with -3, and no request is sent.
			act.bodyView.refreshLoadAndDeffult.closeRefreshOrLoder(len, -3);
		}
	}

	// 查询当前账户金币的回调，够则打赏，不够则提示
	HttpCallBack howMoneyCallBack = new HttpCallBack() {
		public void onSuccess(String t) {
			AutoLog.v("#zwq#", "查询金币成功：" + t);
			goldBalance = JSON.parseObject(t).getInteger("goldBalance");
			// The fetched balance also updates the app-wide user bean.
			AppLication.userInfoBean.setGoldBalance(goldBalance);
			// An equal balance is enough: 50 gold covers a reward of 50, while 40 opens the
			// shortfall dialog.
			if (goldBalance >= howMoney) {
				// Sends the chosen amount, as a string, from the current user to the evaluation's
				// user for this class.
				KJHttpUtil.toReward(act, act.classId, act.sendClassFootBean.getUserId(), AppLication.userInfoBean.getUserId(), "" + howMoney, toRewardCallBack);
			} else {
				AutoDialog.getCustomDialog(act, null, "您的金币总计为" + goldBalance + "个，不够打赏" + howMoney + "个金币！", 0, null, "查看金币攻略", seeGoldOnClick, true, "返回", null, true);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AutoLog.v("#zwq#", "查询金币失败：" + errorNo + " -=- " + strMsg);
		}
	};

	DialogInterface.OnClickListener seeGoldOnClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface d, int arg1) {
			d.dismiss();// 去查看金币攻略

			Bundle bundle = new Bundle();
			// Opens the gold rules page under the Configer host in the in-app web view.
			bundle.putString("h5Url", Configer.HTTP_HOST_HAOBAN + "/goldAccount/goldRule");
			act.showActivity(act, WebViewH5Activity.class, bundle);
		}
	};

}
