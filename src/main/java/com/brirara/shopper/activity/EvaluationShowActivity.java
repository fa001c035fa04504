/*
 * Shows one saved order evaluation and lets the user share it. setRootView reads the evaluation id
 * from the launching intent, and initData sends it through KJHttpUtil with callBack. On a response
 * whose code is 0, callBack parses the result into bean and setData fills the header, texts,
 * satisfaction icons and image grid. The right title icon opens a share popup; picking one of its
 * four targets sets shardName and calls startShare, which copies fields from bean into a
 * TransactionShareUtils request. bean stays null until such a response arrives, so sharing does
 * nothing before then.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.EvualInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.TransactionShareUtils;
import com.brirara.shopper.view.CircleImage;
import com.brirara.shopper.view.DetailsSharePopup;
import com.brirara.shopper.view.NineGridLayout.NineGridHaoBanView;
import com.brirara.shopper.view.NineGridLayout.NineGridViewClickAdapter;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/*
 * 评价晒单
 * */
public class EvaluationShowActivity extends BaseActivity {
	/**
	 * The activity itself, used as the context for Glide loads, the HTTP call, the progress dialog
	 * and the popup.
	 */
	private Context c;
	private String id;
	/**
	 * Null until a successful response is parsed; setData, setHeart and startShare all read from
	 * it.
	 */
	private EvualInfoBean bean;
	@BindView(id = R.id.iv_user_header)
	CircleImage img_usehead;
	@BindView(id = R.id.tv_user_name)
	TextView tv_username;
	@BindView(id = R.id.tv_time)
	TextView tv_time;
	@BindView(id = R.id.tv_content)
	TextView tv_content;
	@BindView(id = R.id.tv_ordershow)
	TextView tv_ordershow;
	@BindView(id = R.id.img_userhead)
	ImageView img_head;
	@BindView(id = R.id.tv_ordername)
	TextView tv_ordername;
	@BindView(id = R.id.title_left_iv, click = true)
	private ImageView mIvLeftBack;
	@BindView(id = R.id.title_middle_tv)
	private TextView mTvLeftTitleText;
	@BindView(id = R.id.imgheart_one)
	ImageView img_one;
	@BindView(id = R.id.imgheart_two)
	ImageView img_two;
	@BindView(id = R.id.imgheart_three)
	ImageView img_three;
	@BindView(id = R.id.imgheart_four)
	ImageView img_four;
	@BindView(id = R.id.imgheart_five)
	ImageView img_five;
	@BindView(id = R.id.tv_evaluashow)
	TextView tv_evaluashow;
	@BindView(id = R.id.nine_view)
	NineGridHaoBanView nineGridHaoBanLayout;
	@BindView(id=R.id.title_right_iv,click = true)
	private ImageView mImgTitleRight;

	@BindView(id=R.id.ll)
	LinearLayout mLl;

    /**
     * Created on the first tap of the share icon and reused for every later tap.
     */
    private DetailsSharePopup sharePopup;

    /**
     * Share target chosen in the popup; startShare uses it to pick the URL form and shareMode.
     */
    private String shardName;
    private int resourceId;
    private int groupId;
    private String shareType = "4";//分享类型
    private String shareTypeTwo = "4";
    private String shareUrl;
    private String resourceName;
    private String resourceAttr;//规格
    private int orderID;
    private int shareMode=0;//0：微信分享链接；1：直接显示内容
    private String imageUrl;
    private int transactionType;//交易类型，1：分享
    private String evaluateId;
    /**
     * Passed to TransactionShareUtils as the share text, the same for every target.
     */
    private String recommend = "我刚刚换购了心仪的宝贝！你也快来吧！";
    private LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_evaluationshow);
		c = this;
		// The same id is both the key of the HTTP request and the evaluateId attached to shares.
		id = this.getIntent().getExtras().getString("id");
	}

	@Override
	public void initData() {
		setTitledata();
		// Asynchronous; the screen stays unfilled until callBack.onSuccess gets code 0.
		KJHttpUtil.httpEvaluationshow(c, id, callBack);
	}

	private void setTitledata() {
		mTvLeftTitleText.setText("评价晒单");
		mIvLeftBack.setVisibility(View.VISIBLE);
		mTvLeftTitleText.setVisibility(View.VISIBLE);
		mImgTitleRight.setVisibility(View.VISIBLE);
		Glide.with(this).load(R.mipmap.shareevaluction).into(mImgTitleRight);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_iv:
				finish();
				break;
			case R.id.title_right_iv:
				// Built lazily with onclick as its listener, so every tap inside the popup goes
				// through that listener.
				if (sharePopup == null) {
					sharePopup = new DetailsSharePopup(c, onclick, "old");
				}
				sharePopup.showAtLocation(mLl, Gravity.CENTER, 0, 0);
				break;
		}
	}
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup closes on every tap, including taps on controls that are not share
			// targets.
			if (null != sharePopup) {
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
					return;
			}
			// This runs only for the four share targets; any other control just closes the popup.
			startShare();
		}
	};

	private void startShare(){
		// the evaluation data may not have been loaded yet
		if (bean == null) {
			return;
		}
		// Share fields are refreshed from bean on each share, so they always match the loaded
		// evaluation.
		resourceId = bean.getResourceId();
		groupId = bean.getGroupid();
		resourceName = bean.getResourceName();
		resourceAttr = "";
		orderID = bean.getOrderid();
		imageUrl = bean.getResourceImg();
		transactionType = 1;//分享
		evaluateId = id;

		// For the first two targets the URL is the configured base plus the resource id, e.g.
		// resourceId 42 gives base + "?id=42" with shareMode 0. The other two get just "42" with
		// shareMode 1.
		if ("WeChatSession".equals(shardName) || "WeChatTimeline".equals(shardName)) {
			shareUrl = Configer.TRANSACTION_LOCALSHAREURL +"?id="+resourceId;
			shareMode = 0;
		}else {
			shareUrl = resourceId + "";
			shareMode = 1;
		}

		TransactionShareUtils transactionShareUtils = new TransactionShareUtils(resourceId,groupId,shareType,shareTypeTwo,shareUrl,resourceName,resourceAttr,orderID,shareMode,recommend,imageUrl,shardName,transactionType,c);
		// The evaluation id is attached after construction, before netGetParameter starts the
		// share.
		transactionShareUtils.setEvaluateId(evaluateId);
		transactionShareUtils.netGetParameter();

	}


	/**
	 * Must run only after bean is set, as it dereferences bean without a null check.
	 */
	private void setData() {
		Glide.with(c).load(bean.getResourceImg()).into(img_head);
		Glide.with(c).load(bean.getBaskOrderUserImg()).into(img_usehead);
		tv_ordername.setText(bean.getResourceName());
		tv_username.setText(bean.getBaskOrderUser());
		tv_time.setText(bean.getBaskOrderTime());
		tv_content.setText(bean.getBaskOrderContent());
		// This label is always hidden on this screen.
		tv_ordershow.setVisibility(View.GONE);
		setHeart();
		// The grid is hidden first and shown only when the evaluation has at least one image, so
		// an empty or null list leaves no blank grid.
		nineGridHaoBanLayout.setVisibility(View.GONE);
		if (bean.getBaskOrderImage() != null
				&& bean.getBaskOrderImage().size() > 0) {
			nineGridHaoBanLayout.setVisibility(View.VISIBLE);
			nineGridHaoBanLayout.setAdapter(new NineGridViewClickAdapter(this,
					bean.getBaskOrderImage()));
		}
	}

	/**
	 * Maps satisfaction to a label and five icons: a score n from 1 to 5 loads the "sure" icon
	 * into the first n images and the "false" icon into the rest, e.g. 3 fills img_one to
	 * img_three.
	 */
	private void setHeart() {
		if (bean.getBaskOrderSatisfaction() == 5) {
			tv_evaluashow.setText("非常好");
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_one);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_two);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_three);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_four);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_five);
		} else if (bean.getBaskOrderSatisfaction() == 4) {
			tv_evaluashow.setText("好");
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_one);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_two);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_three);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_five);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_four);
		} else if (bean.getBaskOrderSatisfaction() == 3) {
			tv_evaluashow.setText("一般");
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_one);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_two);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_three);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_five);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_four);
		} else if (bean.getBaskOrderSatisfaction() == 2) {
			tv_evaluashow.setText("差");
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_one);
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_two);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_three);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_five);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_four);
		} else if (bean.getBaskOrderSatisfaction() == 1) {
			tv_evaluashow.setText("非常差");
			Glide.with(c).load(R.mipmap.evluation_list_sure).into(img_one);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_two);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_three);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_five);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_four);
		} else {
			tv_evaluashow.setText("");
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_one);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_two);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_three);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_five);
			Glide.with(c).load(R.mipmap.evluation_list_false).into(img_four);
		}
	}

	/**
	 * Handles the single evaluation request made in initData.
	 */
	HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onPreStart() {
			// Shown before the request starts; both onFailure and onSuccess close it.
			startProgressDialog("正在加载", c);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			stopProgressDialog();
			// Shows the failure message; bean stays null, so sharing still does nothing.
			ViewInject.toast(strMsg);
		}

		@Override
		public void onSuccess(String t) {
			AutoLog.e("evalshow", "t:" + t);
			stopProgressDialog();
			// An empty body is ignored after the dialog closes, leaving the screen unfilled.
			if (!TextUtils.isEmpty(t)) {
				// Only code 0 leads to parsing "result"; any other code leaves bean unchanged and
				// shows nothing.
				int code = JSON.parseObject(t).getInteger("code");
				if (code == 0) {
					String s = JSON.parseObject(t).getString("result");
					bean = JSON.parseObject(s, EvualInfoBean.class);
					setData();
				}
			}
		}
	};
}
