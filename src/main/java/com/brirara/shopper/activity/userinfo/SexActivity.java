/*
 * Lets the user choose a gender code (1 or 2) and saves it. The initial radio state is read from
 * the shared user bean in AppLication. A choice updates that bean, sends the value to the server
 * through KJHttpUtil, writes the bean to the local database through DBHelper, posts an EventBus
 * event carrying the label, and closes the screen.
 */
package com.brirara.shopper.activity.userinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.utils.KJHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 修改性别
 */
public class SexActivity extends BaseActivity {

	@BindView(click = true, id = R.id.title_left_iv)
	private ImageView mTitleLeftIv;
	@BindView(id = R.id.title_middle_tv)
	private TextView mTitleMiddleTv;
	@BindView(click = true, id = R.id.radio_man)
	private RadioButton radio_man;
	@BindView(click = true, id = R.id.radio_woman)
	private RadioButton radio_woman;
	@BindView(click = true, id = R.id.lin_man)
	private LinearLayout lin_man;
	@BindView(click = true, id = R.id.lin_woman)
	private LinearLayout lin_woman;

	private Context context;
	private DBHelper db;

	/**
	 * Shared by every update request; it only shows a toast when the server reports success.
	 */
	HttpCallBack httpCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			ViewInject.toast("保存成功");
		};

	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sex);

		context = this;
		ctxbase = this;
		// Created here and used when a choice is saved, so setRootView must run before any click
		// is handled.
		db = new DBHelper(this);

	}

	@Override
	public void initData() {
		super.initData();
		setTitle();
		// 1:男 2:女
		int mSex = AppLication.userInfoBean.getGender();

		// 1 checks man and 2 checks woman; any other value, such as 0, leaves both unchecked.
		if (mSex == 1) {
			radio_man.setChecked(true);
			radio_woman.setChecked(false);
		} else if (mSex == 2) {
			radio_woman.setChecked(true);
			radio_man.setChecked(false);
		} else {
			radio_woman.setChecked(false);
			radio_man.setChecked(false);
		}

	}

	public void setTitle() {
		mTitleLeftIv.setVisibility(View.VISIBLE);
		mTitleMiddleTv.setVisibility(View.VISIBLE);
		mTitleMiddleTv.setText("修改性别");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.radio_man:
		case R.id.lin_man:
			// Both buttons are set by hand so that exactly one stays checked.
			radio_man.setChecked(true);
			radio_woman.setChecked(false);
			intent("男", 1);
			break;
		case R.id.radio_woman:
		case R.id.lin_woman:
			radio_woman.setChecked(true);
			radio_man.setChecked(false);
			intent("女", 2);
			finish();
		default:
			break;
		}
	}

	/**
	 * Writes the gender into the bean first, so the request, the database write and the event all
	 * carry the new value.
	 */
	private void intent(String from, int i) {
		AppLication.userInfoBean.setGender(i);
		KJHttpUtil.httpupdataUserInfo(context,
				AppLication.userInfoBean.getUserId(), "gender", i + "",
				httpCallBack);
		// Only the row whose userId matches the current user is updated.
		db.loginUpData(AppLication.userInfoBean,
				"userId='" + AppLication.userInfoBean.getUserId() + "'");
		// The event carries the display label, such as "男", along with the number 2.
		EventBus.getDefault().post(new EventBaseData(from, 2));

		finish();
	}
}
