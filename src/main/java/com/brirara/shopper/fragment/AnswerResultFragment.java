/*
 * Shows the outcome of a quiz as a row of numbered cells, one per question, read from the shared
 * result map in AppLication, and switches between an all-correct panel and a has-errors panel.
 * newInstance packs the question data and activity id into arguments, and onCreate reads them
 * back. initData copies the receive status into AppLication and builds the view, and
 * setUserVisibleHint rebuilds it whenever the page becomes visible after the views are bound.
 * Tapping the all-correct button requests the award. On success the callback opens
 * ReceivePrizesActivity, clears the shared result maps and receive status, and finishes the host
 * activity.
 */
package com.brirara.shopper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ReceivePrizesActivity;
import com.brirara.shopper.adapter.AnswerProcessViewPagerAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AnswerProcessBean;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.HashMap;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 答题结果页面
 */
public class AnswerResultFragment extends SupportFragment {
	
	/**
	 * Host activity kept from onAttach; initDataView, the button styling and the award callback
	 * use it for context, inflation, starting activities and finishing.
	 */
	private Activity mActivity;
	private LayoutInflater mInflater;
	
	@BindView(id = R.id.id_gallery)
	private LinearLayout mGallery;
	
	@BindView(id = R.id.ll_answer_success)
	private LinearLayout mLlAnswerSuccessView;
	
	@BindView(id = R.id.tv_answer_success_result_success_number)
	private TextView mTvAnswerSuccessViewSuccessNum;
	
	@BindView(id = R.id.tv_answer_success_result_error_number)
	private TextView mTvAnswerSuccessViewErrorNum;
	
	@BindView(click = true, id = R.id.btn_answer_success_result)
	private Button mBtnAnswerSuccessView;
	
	@BindView(id = R.id.ll_answer_error)
	private LinearLayout mLlAnswerErrorView;
	
	@BindView(id = R.id.tv_answer_error_result_success_number)
	private TextView mTvAnswerErrorViewSuccessNum;
	
	@BindView(id = R.id.tv_answer_error_result_error_number)
	private TextView mTvAnswerErrorViewErrorNum;
	
	@BindView(click = true, id = R.id.btn_answer_error_result)
	private Button mBtnAnswerErrorView;
	
	/**
	 * The host cast to this listener in onAttach; a tap on a cell reports that cell's zero-based
	 * question index through it.
	 */
	private AnswerProcessViewPagerAdapter.FragmentListener listener;
	/**
	 * Activity id from the arguments, sent with either award request.
	 */
	private int activityId;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// The host must implement FragmentListener, otherwise this cast throws ClassCastException
		// when the fragment attaches.
		this.listener = (AnswerProcessViewPagerAdapter.FragmentListener) activity;
	}

	private static final String EXTRA_DATA = "dataBean";
	private static final String EXTRA_POSITION = "position";
	private AnswerProcessBean.DataBean dataBean;
	private int position;
	
	/**
	 * Puts the arguments in a Bundle so they are restored if the system recreates the fragment;
	 * putSerializable requires DataBean to be Serializable.
	 */
	public static AnswerResultFragment newInstance(
			AnswerProcessBean.DataBean dataBean,int pos,int activityId) {

		AnswerResultFragment answerResultFragment = new AnswerResultFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_DATA, dataBean);
		bundle.putInt(EXTRA_POSITION, pos);
		bundle.putInt("activityId", activityId);
		
		answerResultFragment.setArguments(bundle);

		return answerResultFragment;
	}

	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup vg,
			Bundle bundle) {

		View view = layoutInflater.inflate(R.layout.fragment_answer_result,
				null);
		
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			dataBean = (AnswerProcessBean.DataBean) bundle
					.getSerializable(EXTRA_DATA);
			position = bundle.getInt(EXTRA_POSITION);
			activityId = bundle.getInt("activityId");
		}
		
		// mActivity is already set here because onAttach runs before onCreate in the fragment
		// lifecycle.
		mInflater = LayoutInflater.from(mActivity);
		
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// mGallery is null until the views are bound, so a hint that arrives before that is
			// skipped and initData builds the view instead.
			if (mGallery!=null) {
				initDataView();
			}
		}
		
	}
	

	@Override
	protected void initData() {
		super.initData();
		
		// Publishes this quiz's receive status globally; initDataView, widgetClick and the award
		// callback all branch on whether it equals "1".
		AppLication.receiveStatus = dataBean.getReceiveStatus();
		
		initDataView();
	}
	
	
	HttpCallBack getAwardCallBack = new HttpCallBack() {
		
		@Override
		public void onPreStart() {
			super.onPreStart();
		}
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			
			AutoLog.v("Tag", "\u9886\u53d6\u5956\u52b1\uff1a"+t);
			
			// 拿到领取的奖励
			String code = JSON.parseObject(t).getString("code");
			String message = JSON.parseObject(t).getString("message");
			// Only code "success" is handled; any other code shows the server message as a toast.
			if ("success".equals(code)) {
				
				int totlaGold = 0;
				
				String awardNum = JSON.parseObject(t).getString("data");
				int awardNum2 = 0;
				// The data field is itself JSON; a missing awardNum or totlaGold falls back to 0,
				// so a null Integer is never unboxed.
				if (null==JSON.parseObject(awardNum).getInteger("awardNum")) {
					awardNum2 = 0;
				}else {
					awardNum2 = JSON.parseObject(awardNum).getInteger("awardNum");
				}
				
				if (null==JSON.parseObject(awardNum).getInteger("totlaGold")) {
					totlaGold = 0;
				}else {
					totlaGold = JSON.parseObject(awardNum).getInteger("totlaGold");
				}
				
				String activityId = JSON.parseObject(awardNum).getString("activityId");
				String shareTitle = JSON.parseObject(awardNum).getString("shareTitle");
				String shareDescribe = JSON.parseObject(awardNum).getString("shareDescribe");
				String shareImgUrl = JSON.parseObject(awardNum).getString("shareImgUrl");
				
				AppLication.userInfoBean.setGoldBalance(totlaGold); // 设置金豆数量
				
				Bundle bundle = new Bundle();
				bundle.putString("source_type", "AnswerProcessActivity");
				
				bundle.putInt("goldReward", awardNum2);
				bundle.putInt("totlaGold", totlaGold);
				bundle.putString("activityId", activityId);
				bundle.putString("shareTitle", shareTitle);
				bundle.putString("shareDescribe", shareDescribe);
				bundle.putString("shareImgUrl", shareImgUrl);
				
				// isReceive is 2 when the status was already "1" before this request and 1
				// otherwise; it must be read before the status is overwritten just below.
				if ("1".equals(AppLication.receiveStatus)) {
					
					bundle.putInt("isReceive", 2);
				}else {
					
					bundle.putInt("isReceive", 1);
				}
				
				// 标记为已领取
				AppLication.receiveStatus = "1";
				Intent intent = new Intent(mActivity,
						ReceivePrizesActivity.class);
		 		intent.putExtras(bundle);
				mActivity.startActivity(intent);
				
				
				setSuccessBtnStyle(R.drawable.background_button_blue_fill_radio,
						"\u67e5\u770b\u5956\u52b1",
						R.color.white, true);
				
				// 清空静态集合
				if (null!=AppLication.answerResultStrMap) {
					AppLication.answerResultStrMap.clear();
				}
				if (null!=AppLication.answerResultStaticMap) {
					AppLication.answerResultStaticMap.clear();
					}
				
				// Reset after the maps are cleared, so the next quiz starts with no receive
				// status; the host activity then finishes.
				AppLication.receiveStatus = null;
				
				mActivity.finish();
				
				
			}else {
				
				ViewInject.toast(message);
			}
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
		
	};
	
	
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Only the all-correct button is handled here; the has-errors button falls through to
		// default.
		case R.id.btn_answer_success_result:
			
			// A status of "1" selects getAnswerExamineAward and anything else selects
			// getAnswerGetAward; both reply to getAwardCallBack.
			if ("1".equals(AppLication.receiveStatus)) {
				
				KJHttpUtil.getAnswerExamineAward(
    					mActivity,
				        AppLication.userInfoBean.getUserId(), 
						activityId, 
						getAwardCallBack);
			}else {
				
				KJHttpUtil.getAnswerGetAward(
    					mActivity,
				        AppLication.userInfoBean.getUserId(), 
						activityId, 
						getAwardCallBack);
			}
			break;
		default:
			break;
		}
	}
	
	
	
	private void initDataView(){
		
		int screenW = DensityUtils.getScreenW(mActivity);
		// Each cell gets the screen width divided by 5.5, so about five and a half cells fit
		// across; on a 1080-pixel screen that is (int)(1080 / 5.5) = 196 pixels.
		int viewW = (int) (screenW / 5.5f);
		AutoLog.v("Tag", "\u5c4f\u5e55\u5bbd\u5ea6\uff1a"+screenW+",View\u5bbd\u5ea6\uff1a"+viewW);
		
		int successNum = 0; // 正确题目数量
		
		HashMap<String, String> ResultStaticMap = AppLication.answerResultStaticMap;
		// A null or empty map leaves the gallery and both panels as they were.
		if (null!=ResultStaticMap&&ResultStaticMap.size()>0) {
			// Earlier cells are removed because this method runs again on every visibility change.
			mGallery.removeAllViews();
			
			for (int i = 0; i < ResultStaticMap.size(); i++) {
				
				View resultView = mInflater.inflate(R.layout.item_fragment_answer_result, mGallery, false);
				
				LinearLayout.LayoutParams params_result = new LinearLayout.LayoutParams(viewW, DensityUtils.dip2px(mActivity, 77.0f));
				resultView.setLayoutParams(params_result);
				
				AutoLog.v("Tag", "\u8bbe\u7f6e\u540e\uff1a"+params_result.weight);
				
				TextView mTvAnswerResult = (TextView) resultView.findViewById(R.id.tv_answer_result_item);
			    ImageView mIvAnswerResult = (ImageView) resultView.findViewById(R.id.iv_answer_result_item);
				
				mTvAnswerResult.setText((i+1)+"");
				
				// Keys are the 1-based question numbers as strings. A missing key yields null,
				// which matches neither "nullAnswer" nor "successAnswer", so that cell shows the
				// error icon.
				String string = ResultStaticMap.get((i+1)+"");
				if ("nullAnswer".equals(string)) { // 未答题
					// INVISIBLE rather than GONE keeps the icon's space, so unanswered cells line
					// up with answered ones.
					mIvAnswerResult.setVisibility(View.INVISIBLE);
				}else{
					
					mIvAnswerResult.setVisibility(View.VISIBLE);
					
					if ("successAnswer".equals(string)) {
						successNum++;
						
						mIvAnswerResult.setImageResource(R.mipmap.fragment_answer_success_icon);
					}else {
						
						mIvAnswerResult.setImageResource(R.mipmap.fragment_answer_error_icon);
					}
					
				}
				
				// The index is copied to a final local so the anonymous listener can capture it;
				// taps pass the 0-based index, one less than the cell's label.
				final int finalI = i;
				if (!"1".equals(AppLication.receiveStatus)) { // 已领取不能点击回答
					resultView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(listener != null){
								listener.onResultFragmentClick(finalI);
							}
						}
					});
				}
				
				mGallery.addView(resultView);
			}
			
			if (successNum==ResultStaticMap.size()) { // 全部答对
				
				mLlAnswerSuccessView.setVisibility(View.VISIBLE);
				mLlAnswerErrorView.setVisibility(View.GONE);
				
				mTvAnswerSuccessViewSuccessNum.setText(successNum+"\u9898");
				mTvAnswerSuccessViewErrorNum.setText("0"+"\u9898");
				
				// The button stays clickable in both states; the received state only changes its
				// background and text.
				if ("1".equals(AppLication.receiveStatus)) {
					
					setSuccessBtnStyle(R.drawable.background_button_blue_fill_radio,
							"\u67e5\u770b\u5956\u52b1",
							R.color.white, true);
				}else {
					
					setSuccessBtnStyle(R.drawable.background_button_red_fill_radio,
							"\u9886\u53d6\u91d1\u5e01\u5956\u52b1",
							R.color.white, true);
				}
				
			}else { // 有错题
				
                mLlAnswerSuccessView.setVisibility(View.GONE);
				mLlAnswerErrorView.setVisibility(View.VISIBLE);
				
				mTvAnswerErrorViewSuccessNum.setText(successNum+"\u9898");
				// Unanswered cells count toward the error total; for example, 5 cells with 3
				// correct show 3 and 2.
				mTvAnswerErrorViewErrorNum.setText((ResultStaticMap.size()-successNum)+"\u9898");
				
				// The has-errors button is made unclickable.
				setErrorBtnStyle(R.drawable.background_button_gray_fill_radio,
						"\u9886\u53d6\u91d1\u5e01\u5956\u52b1",
						R.color.white, false);
			}
			
		}
		
	}
	
	/**
	 * Resolves the drawable and colour resource ids through the activity and applies them, with
	 * the text and clickability, to the all-correct button; the award callback also calls it.
	 */
	private void setSuccessBtnStyle(int bgColor,String text,int textColor,boolean isClick){
		Resources res = mActivity.getResources();
		Drawable loginFillDrawable = res.getDrawable(bgColor);
		mBtnAnswerSuccessView.setBackgroundDrawable(loginFillDrawable);
		mBtnAnswerSuccessView.setText(text);
		mBtnAnswerSuccessView.setTextColor(res.getColor(textColor));
		mBtnAnswerSuccessView.setClickable(isClick);
	}
	
	/**
	 * Does the same as setSuccessBtnStyle, but for the has-errors button.
	 */
	private void setErrorBtnStyle(int bgColor,String text,int textColor,boolean isClick){
		Resources res = mActivity.getResources();
		Drawable loginFillDrawable = res.getDrawable(bgColor);
		mBtnAnswerErrorView.setBackgroundDrawable(loginFillDrawable);
		mBtnAnswerErrorView.setText(text);
		mBtnAnswerErrorView.setTextColor(getResources().getColor(textColor));
		mBtnAnswerErrorView.setClickable(isClick);
	}

	
	public void update(){

	}

}
