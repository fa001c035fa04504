/*
 * Header shown after a review is posted: it displays the gold earned, a button that opens the
 * review, and four share entries. creatHeadView inflates the layout, binds views and click
 * handlers, then requests order info for ordernumber; the callback fills the share fields from the
 * first order detail. Each share click sets a channel name and calls startShare, which passes
 * those fields to TransactionShareUtils. A share tapped before the response arrives uses the
 * default zero or null values. setTextInfo works only after creatHeadView, because tv_info is
 * bound there.
 */
package com.brirara.shopper.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.EvaluationShowActivity;
import com.brirara.shopper.bean.OrderInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.TransactionShareUtils;

import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 评论成功的Header
 */
public class EvaSuccessView implements View.OnClickListener{

	private Button bt;
	private LinearLayout lin_weichat;
	private LinearLayout lin_wefriends;
	private LinearLayout lin_hbbl;
	private LinearLayout lin_hbhy;
	private Context context;
	/**
	 * Review id from the constructor, sent to EvaluationShowActivity as "id". evaluateId, by
	 * contrast, comes from the order response and goes to the share utility.
	 */
	private String evaluaId;
	private ProgressDialog progressDialog;
	//分享数据需要
	private int resourceId,groupId;
	private String ordernumber;
	private String imageUrl;
	private String resourceName;
	private String resourceAttr;
	/**
	 * Both share types stay "4" here; nothing in this class changes them.
	 */
	private String shareType ="4";
	private String shareTypeTwo="4";
	private String shardName;
	private int orderID;
	private OrderInfoBean orderInfoBean;
	/**
	 * 0 for the two WeChat channels, which get a full page URL; 1 for the other two channels,
	 * which get only the resource id.
	 */
	private int shareMode = 0;
	private String shareUrl;
	private int transactionType;
	private int getglod;
	//默认信息
	private String recommend = "我刚刚换购了心仪的宝贝！你也快来吧！";
	private TextView tv_glod,tv_info;
	private String evaluateId;

	public EvaSuccessView(Context mContext,String evalid,String ordernumber,int getglod){
		this.context = mContext;
		this.evaluaId = evalid;
		this.ordernumber = ordernumber;
		this.getglod = getglod;
	}

	public View creatHeadView(){
		View headView= ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_head_evasuccess, null);
		headFindViewById(headView);
		headOnclick();
		// The request starts after the click handlers are wired, so share taps can come before the
		// fields are filled.
		initCallBack();
		return  headView;
	}

	private void headFindViewById(View headView) {
		bt = (Button) headView.findViewById(R.id.bt_sure);
		lin_weichat = (LinearLayout) headView.findViewById(R.id.ll_wechat);
		lin_wefriends = (LinearLayout) headView.findViewById(R.id.ll_friend_circle);
		lin_hbbl = (LinearLayout) headView.findViewById(R.id.ll_hbbl);
		lin_hbhy = (LinearLayout) headView.findViewById(R.id.ll_hbhy);
		tv_glod = (TextView) headView.findViewById(R.id.tv_gold);
		tv_info = (TextView) headView.findViewById(R.id.tv_info);
		// For example, getglod 20 shows "获得 20 金币".
		tv_glod.setText("获得 " + getglod+" 金币" );
	}

	private void headOnclick() {
		bt.setOnClickListener(this);
		lin_weichat.setOnClickListener(this);
		lin_wefriends.setOnClickListener(this);
		lin_hbbl.setOnClickListener(this);
		lin_hbhy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bt_sure:
				// Opens the review page for the id given to the constructor; the order response is
				// not needed for this.
				Intent it = new Intent(context, EvaluationShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", evaluaId);
				it.putExtras(bundle);
				context.startActivity(it);
				break;
			case R.id.ll_wechat:
				shardName = "WeChatSession";
				startShare();
				break;
			case R.id.ll_friend_circle:
				shardName= "WeChatTimeline";
				startShare();
				break;
			case R.id.ll_hbhy:
				shardName = "IntraoralSession";
				startShare();
				break;
			case R.id.ll_hbbl:
				shardName = "IntraoralFriend";
				startShare();
				break;
		}
	}

	/**
	 * 获取数据参数
	 */
	private void initCallBack() {
		KJHttpUtil.getOrderInfo(context,ordernumber,httpcallback);
	}

	/**
	 * 开始分享
	 */
	private void startShare() {
		// Example with resourceId 57: "WeChatTimeline" gives TRANSACTION_LOCALSHAREURL + "?id=57"
		// and mode 0, while "IntraoralFriend" gives "57" and mode 1.
		if ("WeChatSession".equals(shardName) || "WeChatTimeline".equals(shardName)){
			shareUrl = Configer.TRANSACTION_LOCALSHAREURL+"?id=" + resourceId;
			shareMode = 0;
		}else{
			shareUrl = String.valueOf(resourceId);
			shareMode = 1;
		}
		TransactionShareUtils transactionShareUtils = new TransactionShareUtils(resourceId,groupId,shareType,shareTypeTwo,
				shareUrl,resourceName,resourceAttr,orderID,shareMode,recommend,imageUrl,shardName,transactionType,context);
		transactionShareUtils.setEvaluateId(evaluateId);
		transactionShareUtils.netGetParameter();
	}


	HttpCallBack httpcallback = new HttpCallBack() {
		@Override
		public void onPreStart() {
			super.onPreStart();
			// The dialog opened here is closed in onFinish, which runs after both success and
			// failure.
			progressDialog = AutoDialog.progressDialog(context, "加载中……");
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// The body is parsed once to read code and again for result. Only code 0 updates the
			// share fields; any other code leaves them as they were.
			if (JSON.parseObject(t)
					.getInteger("code") == 0) {
				String result = JSON.parseObject(t)
						.getString("result");
				orderInfoBean = JSON.parseObject(result,OrderInfoBean.class);
				if (orderInfoBean!=null){
					// Only the first order detail supplies the resource fields; any further
					// entries are ignored.
					resourceId = orderInfoBean.getDetailList().get(0).getResrouceID();
					groupId = orderInfoBean.getDetailList().get(0).getGroupId();
					imageUrl = orderInfoBean.getDetailList().get(0).getImg();
					resourceName = orderInfoBean.getDetailList().get(0).getName();
					resourceAttr = orderInfoBean.getDetailList().get(0).getAttrContent();
					orderID = orderInfoBean.getOrderID();
					evaluateId = orderInfoBean.getEvaluateId();
					// Classification below 100 gives transactionType 4, otherwise 1: for example,
					// 99 gives 4 and 100 gives 1.
					if (orderInfoBean.getClassification()<100){
						transactionType = 4;
					}else{
						transactionType = 1;
					}
				}
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// A failure changes nothing, so later shares use whatever values were already held.
			super.onFailure(errorNo, strMsg);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (progressDialog!=null){
				progressDialog.dismiss();
			}
		}

	};
	/**
	 * 赋值显示
	 */
	public void setTextInfo(String evaluateDetail){
		tv_info.setText(evaluateDetail);
	}
}
