/*
 * Shows a user's avatar and nickname. initData sets up the title bar, reads the "userid" extra and
 * requests that user's info. The callback parses the JSON into a UserInfoBean and fills the image
 * and nickname views. Only the back button has a click action; other clicks reach the default
 * branch.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class UseShowActivity extends BaseActivity {
	private static final String TAG = "UseShowActivity";
	private Context context;//上下文
	private String data;
	/**
	 * 返回键
	 */
	@BindView(id = R.id.title_left_iv, click = true)
	private ImageView mIvLeftBack;
	/**
	 * 左边上方的头标题布局的TextView(左边title,'我的'title)
	 */
	@BindView(id = R.id.title_left_back_tv)
	private TextView mTvLeftTitleText;
	/**
	 * 用户图标
	 */
	@BindView(id = R.id.useshow_img)
	private ImageView img;
	/**
	 * 用户昵称
	 */
	@BindView(id = R.id.useshow_nickname)
	private TextView tv_nickname;


	/**
	 * 解绑
	 */
	@BindView(id = R.id.usershow_but, click = true)
	private Button bt;
	/**
	 * 已绑定帐号
	 */
	@BindView(id = R.id.usershow_note)
	private TextView tv_notename;

	@BindView(id = R.id.title_middle_rl)
	private RelativeLayout rela_title;

	@Override
	public void setRootView() {
		// Does not call super.setRootView; it sets both context fields before initData uses them.
		setContentView(R.layout.activity_useshow);
		context = this;
		ctxbase = this;
	}
	@Override
	public void initData() {
		super.initData();
		setTitle();
		Intent it= getIntent();
		// The launching intent must carry extras, because getExtras() is dereferenced directly; a
		// missing "userid" yields null, which is passed on as the id.
		String s = it.getExtras().getString("userid");
		AutoLog.d(TAG,s);
		setData(s);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		onclick(v.getId());
	}

	/**
	 * 点击事件处理
	 */
	private void onclick(int id){
		switch (id){
			case R.id.title_left_iv ://返回
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * 显示布局
	 */
	private void setTitle(){
		mTvLeftTitleText.setText("用户信息");
		mIvLeftBack.setVisibility(View.VISIBLE);
		mTvLeftTitleText.setVisibility(View.VISIBLE);
		rela_title.setVisibility(View.GONE);
	}
	/**
	 * The argument is the user id; the response goes to callBack.
	 */
	public void setData(String data){
		KJHttpUtil.httpgetUserInfo(context, data, callBack);
	}
	MyHttpCallBack callBack = new MyHttpCallBack() {
		@Override
		public void onError(int code, String message) {
			ViewInject.toast("数据获取失败");
		}

		@Override
		public void onSucceed(String t) {
			// Unlike the splash screen, nothing is saved or stored globally here; only the two
			// views are filled, and errors just show a toast.
			UserInfoBean userInfoBean = JSON.parseObject(t, UserInfoBean.class);
			ImageLoader.getInstance().displayImage(userInfoBean.getIconImg(),img);
			tv_nickname.setText(userInfoBean.getNickname());
		}
	};
}
