/*
 * Shows a shop screen that holds either a phone-and-code login form or, once logged in, a
 * pull-to-refresh list of hot products under a header view. When logged out, onResume starts a
 * Handler loop that re-posts message 1 every 300 ms until AppLication.isLogin is 1. It then hides
 * the form, fetches user info and reloads products. A login reply goes through loginCallBack to
 * dataset, which saves the returned UserInfoBean locally, records the login in preferences, signs
 * in to the IM service and posts message 1. Product paging lives in the static
 * hotProductsCallBack, which refresh, onLoad and httpRequest read and reset.
 */
package com.brirara.shopper.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.GoodsListActivity;
import com.brirara.shopper.adapter.FragmentShopAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.callback.HotShopProductsCallBack;
import com.brirara.shopper.callback.PhoneCodeCallBack;
import com.brirara.shopper.callback.VoiceCallback;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.TextTimeCount;
import com.brirara.shopper.utils.Yanzhengma;
import com.brirara.shopper.utils.net.MyHttpCallBack;
import com.brirara.shopper.view.ShopHeadViewNew;

import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class FragmentShop extends KJFragment implements SwipeRefreshLayout.OnRefreshListener,
		RefreshAndLoder.OnLoadListener {

	/**
	 * Set from getActivity() in inflaterView, so it is only valid after the view is inflated;
	 * initData and the network requests depend on it.
	 */
	private Context context;
	/**
	 * Spinner dialog built lazily by startProgressDialog and set back to null by
	 * stopProgressDialog, so the next start builds a fresh one with its own message.
	 */
	private ProgressDialog pd;
	/**
	 * Bean parsed from the latest login reply; dataset reads it, so dataset must only run after
	 * loginCallBack has assigned it.
	 */
	private UserInfoBean userInfoBean;

	@BindView(id = R.id.rela_login)
	private RelativeLayout rela_login;
	@BindView(id = R.id.image_noLogin_bg)
	private ImageView image_noLogin;

	@BindView(id = R.id.title_left_tv)
	private TextView title_left_tv;

	@BindView(id = R.id.tv_shop2)
	private TextView tv_shop2;

	@BindView(id = R.id.title_middle_tv1)
	private TextView nolog_title;

	@BindView(id = R.id.image_noLogin_bg)
	private ImageView image_noLogin_bg;

	@BindView(id = R.id.title_middle_tv)
	private TextView title_middle_tv;

	@BindView(id = R.id.refresh_load)
	private RefreshLoadAndDeffult refresh_load;

	@BindView(id = R.id.tab_replace)
	private View tabRepLL;
	@BindView(id = R.id.fl_login_shop, click = true)
	private FrameLayout fl_login_shop;// 登录界面

	@BindView(id = R.id.edt_login_user_phone)
	private EditText user_phone;// 手机号码
	@BindView(id = R.id.edt_user_code)
	private EditText user_verification;// 验证码
	@BindView(id = R.id.lin_sure, click = true)
	private Button lin_sure;// 登录
	@BindView(id = R.id.lin_loginphone_voice, click = true)
	private TextView lin_loginphone_voice;// 语音验证码
	@BindView(id = R.id.lin_loginphone, click = true)
	private Button mBtnVerificationCode;// 获取验证码

	private FragmentShopAdapter adapter;// 适配器
	private ShopHeadViewNew headView;// 头部
	private String userPhone;
	private String userVerificationCode;// 验证码
	private String recordBindAgentId;

	@BindView(id = R.id.shop_watch_all, click = true)
	private TextView shop_watch_all;

	private DBHelper db;

	/**
	 * Stays at its initial empty value until callBack receives user info with a bind agent id;
	 * while it is empty, isRefreshShopHeader(true) keeps asking for user info.
	 */
	private String AgentId = "";

	private int isLoadHttp = -1;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because initData runs later and needs a Context for DBHelper and the
		// requests.
		context = getActivity();
		return inflater.inflate(R.layout.frag_shop_page, null);
	}

	public TextView gettitle_left_tv() {
		return this.title_left_tv;
	}

	@Override
	protected void initData() {
		super.initData();
		db = new DBHelper(context);

		// ----------未登录时 设置背景


		String imageUri = "drawable://2131231252";
		ImageLoader.getInstance().displayImage(imageUri, image_noLogin);
		// ---------end------------------
		refresh_load.setOnRefreshListener(this);
		refresh_load.setOnLoadListener(this);
		ListView listView = refresh_load.getListView(0);
		listView.setVerticalScrollBarEnabled(false);
		// Starts with no data; the same adapter is handed to hotProductsCallBack in initCallBack.
		adapter = new FragmentShopAdapter(listView, null,
				R.layout.ada_shop_hot_goods);
		adapter.viewReplace(tabRepLL, 0, 1);
		headView = new ShopHeadViewNew(getActivity());
		listView.addHeaderView(headView.creatHeadView());
		listView.setAdapter(adapter);
		// initCallBack must run before httpRequest, because httpRequest calls setPageIndex on
		// hotProductsCallBack, which is null until it is created here.
		initCallBack();
		httpRequest(HTTP_REQ_INIT);

		nolog_title.setText("微超市");
		// With true, this only requests user info when logged in and no agent id is known yet; it
		// does not reload products.
		isRefreshShopHeader(true);
	}

	/**
	 * INIT, REFRESH and RESTART all restart at page 1 and write that back to hotProductsCallBack;
	 * only LODER reuses the page index stored there.
	 */
	private final int HTTP_REQ_INIT = 0, HTTP_REQ_REFRESH = 1,
			HTTP_REQ_LODER = 2, HTTP_REQ_RESTART = 3;

	private void httpRequest(int reqType) {
		int pageIndex = 1, pageSize = 20, len = 1;
		switch (reqType) {
		case HTTP_REQ_INIT:
		case HTTP_REQ_REFRESH:
		case HTTP_REQ_RESTART:
			pageIndex = 1;
			hotProductsCallBack.setPageIndex(pageIndex);
			break;

		case HTTP_REQ_LODER:
			// Reads the stored page without advancing it; onLoad is where the page is increased
			// before a request.
			pageIndex = hotProductsCallBack.getPageIndex();
			break;
		}
		KJHttpUtil.httpShopHotProducts(context, pageIndex, pageSize,
				3, hotProductsCallBack, refresh_load, len);
	}

	/**
	 * Static, so the page index and load state it holds are shared by every FragmentShop instance;
	 * each initData replaces it with one bound to the newest adapter and refresh view.
	 */
	public static HotShopProductsCallBack hotProductsCallBack;

	private void initCallBack() {
		hotProductsCallBack = new HotShopProductsCallBack(adapter, refresh_load);
	}
	/**
	 * Used after a login whose user lacked a nickname or icon: once the default values are
	 * uploaded, the login continues in dataset as if they had been present.
	 */
	HttpCallBack upcallback = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			dataset();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			stopProgressDialog();
			ViewInject.toast("数据获取失败，" + strMsg);
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		AutoLog.e("ssssssssssssss: " + AppLication.isLogin);
		// While logged out, message 1 is removed and re-sent so exactly one polling chain runs;
		// the code field is cleared so a previous code is not left in the form.
		if (AppLication.isLogin == 0) {
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
			switchVisibility(0, 8);
			user_verification.setText("");
		} else {
			switchVisibility(8, 0);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the transition to visible matters; it asks for user info again if the agent id is
		// still unknown.
		if (hidden == false) {
			isRefreshShopHeader(true);
		}
	}

	/**
	 * Paging state for refresh and onLoad; each change is written back into hotProductsCallBack so
	 * both read the same page.
	 */
	int pageIndex = 1;
	int pageSize = 20;
	int len = 1;
	/**
	 * Reply to httpgetUserInfo. Either way the header reloads. On success the parsed bean replaces
	 * the global one, and a non-null bind agent id is copied into the bean's agent id and into
	 * AgentId, which stops further requests from isRefreshShopHeader(true).
	 */
	MyHttpCallBack callBack = new MyHttpCallBack() {

		@Override
		public void onError(int code, String message) {
			ViewInject.toast("数据获取失败");
			headView.httpRequest();
		}

		@Override
		public void onSucceed(String t) {
			UserInfoBean userInfoBean = JSON.parseObject(t, UserInfoBean.class);
			AppLication.userInfoBean = userInfoBean;

			// A null bean or a missing bind agent id leaves AgentId unchanged, so the next visible
			// switch will ask again.
			String bindAgentId = userInfoBean != null ? userInfoBean
					.getBindAgentId() : null;
			if (bindAgentId != null) {
				AppLication.userInfoBean.setAgentId(userInfoBean
						.getBindAgentId());
				AgentId = userInfoBean.getBindAgentId();
			}
			headView.httpRequest();
		}
	};

	@Override
	protected void widgetClick(View v) {
		// 点击非输入框 软键盘收缩
		switch (v.getId()) {
		// A tap on the login form background hides the soft keyboard.
		case R.id.fl_login_shop:
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		// The phone must be non-blank and exactly 11 characters. Length is measured on the
		// trimmed text, so spaces do not count.
		case R.id.lin_loginphone: // 手机获取验证码
			if (user_phone.getText() != null
					&& user_phone.getText().toString().trim().length() > 0) {
				userPhone = user_phone.getText().toString().trim();
				if (userPhone.length() == 11) {
					PhoneCodeCallBack phoneCodeCallBack = new PhoneCodeCallBack();
					// The 60000 ms duration and the button go to Yanzhengma with the callback.
					new Yanzhengma().getYanzhengma(context, userPhone,
							60000L, 1, mBtnVerificationCode,
							phoneCodeCallBack);
				} else {
					ViewInject
							.toast(getString(R.string.login_activity_phone_num_no_legal));
				}
			} else {
				ViewInject
						.toast(getString(R.string.login_activity_phone_num_no_null));
			}
			break;
		// Same phone checks as the text code path. After sending the request it starts a 60-second
		// TextTimeCount on this text view and toasts at once, without waiting for the reply.
		case R.id.lin_loginphone_voice:
			if (user_phone.getText() != null
					&& user_phone.getText().toString().trim().length() > 0) {
				userPhone = user_phone.getText().toString().trim();
				if (userPhone.length() == 11) {
					VoiceCallback voiceCallback = new VoiceCallback();
					KJHttpUtil.phoneCodeRequest(context, userPhone, 2, 1,
							voiceCallback);
					TextTimeCount time = new TextTimeCount(60000L,
							lin_loginphone_voice, getActivity());
					time.start();
					ViewInject
							.toast(getString(R.string.login_activity_verification_code));
				} else {
					ViewInject
							.toast(getString(R.string.login_activity_phone_num_no_legal));
				}
			} else {
				ViewInject
						.toast(getString(R.string.login_activity_phone_num_no_null));
			}
			break;
		case R.id.lin_sure:// 确定登录
			// Both fields must be non-blank after trimming; otherwise one combined toast is shown.
			if (user_phone.getText() != null
					&& user_phone.getText().toString().trim().length() > 0
					&& user_verification.getText() != null
					&& user_verification.getText().toString().trim().length() > 0) {
				userPhone = user_phone.getText().toString().trim();
				if (userPhone.length() == 11) {
					// Unlike the phone, the code is sent untrimmed, so any surrounding spaces
					// reach the request.
					userVerificationCode = user_verification.getText()
							.toString();
					// The dialog stays up until loginCallBack fails, dataset fails, or the handler
					// sees isLogin become 1.
					startProgressDialog("正在登录", context);
					KJHttpUtil.networkRequest(context, null, userPhone,
							userVerificationCode, loginCallBack);
				} else {
					ViewInject
							.toast(getString(R.string.login_activity_phone_num_no_legal));
				}
			} else {
				ViewInject
						.toast(getString(R.string.login_activity_phone_num_code_no_null));
			}
			break;
		case R.id.shop_watch_all:// 查看更多
			Intent intent = new Intent(context, GoodsListActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops all pending messages so the 300 ms polling loops in handler stop with the
		// fragment.
		handler.removeCallbacksAndMessages(null);

	}

	/**
	 * Reply to the phone and code login. If the parsed user has both a nickname and an icon,
	 * dataset saves it directly. Otherwise a fixed nickname and a default icon under
	 * Configer.HTTP_HOST_FILE are set and uploaded first, and upcallback then calls dataset. Both
	 * error paths close the dialog and show a toast.
	 */
	MyHttpCallBack loginCallBack = new MyHttpCallBack() {

		@Override
		public void onSucceed(String t) {
			Log.e("shop", t.toString());
			userInfoBean = JSON.parseObject(t, UserInfoBean.class);
			if (!TextUtils.isEmpty(userInfoBean.getNickname())
					&& !TextUtils.isEmpty(userInfoBean.getIconImg())) {
				dataset();// 登录成功 存数据库 做相应的操作
			} else {
				userInfoBean.setNickname("匿名用户");
				userInfoBean
						.setIconImg(com.brirara.shopper.configer.Configer.HTTP_HOST_FILE + "M00/04/8F/PMP7Xlh27rSAIASoAAAHO-ArvGk527.png");
				KJHttpUtil.httpupFromWXNoInfo(context,
						userInfoBean.getUserId(), userInfoBean.getIconImg(),
						userInfoBean.getNickname(), upcallback);
			}

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			Log.e("shop", "onFailure");
			stopProgressDialog();
			ViewInject.toast("服务器错误！" + errorNo + strMsg);
		}

		@Override
		public void onError(int code, String message) {
			Log.e("shop", "onError");
			stopProgressDialog();
			ViewInject.toast("数据获取失败，" + message);
		}
	};

	/**
	 * The message is applied only when the dialog is first built; a later call while pd still
	 * exists shows it with the old message.
	 */
	public void startProgressDialog(String msg, Context context) {
		if (pd == null) {
			pd = new ProgressDialog(context);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(msg);
			pd.setCancelable(false);
		}
		pd.show();
	}

	public void stopProgressDialog() {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	private void refresh() {
		headView.httpRequest();
		pageIndex = 1;
		hotProductsCallBack.setPageIndex(pageIndex);
		KJHttpUtil.httpShopHotProducts(context, pageIndex, pageSize,
				3, hotProductsCallBack, refresh_load, len);
	}

	@Override
	public void onLoad() {
		// When hotProductsCallBack reports nothing more to load, the loader is closed instead of
		// sending a request. Otherwise the stored page plus one is written back before the
		// request, so page 2 becomes 3.
		if (hotProductsCallBack.isLoad()) {
			pageIndex = hotProductsCallBack.getPageIndex();
			pageIndex = pageIndex + 1;
			hotProductsCallBack.setPageIndex(pageIndex);
			KJHttpUtil.httpShopHotProducts(context, pageIndex, pageSize,
					3, hotProductsCallBack, refresh_load, len);
		} else {
			refresh_load.closeRefreshOrLoder(1, 0);
		}
	}

	/*
	 * 判断是否为特约代理
	 */
	private void isRefreshShopHeader(Boolean IsHaveAgent) {
		System.out.println("AgentId: " + AgentId);
		// Does nothing while logged out. With true, user info is requested only while AgentId
		// keeps its initial empty value. With false, user info is requested whenever a user bean
		// exists, and products reload from page 1 (0 is HTTP_REQ_INIT).
		if (AppLication.isLogin == 1) {
			if (IsHaveAgent) {
				if (AgentId == "" && AppLication.userInfoBean != null) {
					KJHttpUtil.httpgetUserInfo(context,
							AppLication.userInfoBean.getUserId(), callBack);
				}
			} else {
				if (AppLication.userInfoBean != null) {
					KJHttpUtil.httpgetUserInfo(context,
							AppLication.userInfoBean.getUserId(), callBack);
				}
				httpRequest(0);
			}
		}

	}

	/**
	 * 请求回来的数据 处理
	 */
	private void dataset() {
		boolean b = false;
		AutoLog.d("shop", userInfoBean.toString());
		// With existing rows, a row matching this userId is updated and otherwise a new row is
		// inserted; an empty table also gets an insert. b holds whichever call's result.
		List<UserInfoBean> list = db.getDao(UserInfoBean.class);
		if (list != null && list.size() > 0) {// 数据库存的有数据 ，判断是否是相同账号登陆
			List<UserInfoBean> list1 = db.getDaoByWhere(UserInfoBean.class,
					userIdWhere(userInfoBean.getUserId()));
			if (list1 != null && list1.size() > 0) {
				b = db.loginUpData(userInfoBean,
						userIdWhere(userInfoBean.getUserId()));// 相同账号
			} else {
				b = db.loginSetData(userInfoBean);// 不同账号
			}
		} else {
			b = db.loginSetData(userInfoBean);// 存储之前没有存过数据
		}
		// On success the user id is written under UserLogin/islogin, IM login and the profile
		// update run, and message 1 lets the handler finish the switch once isLogin reads 1. On
		// failure the dialog closes and the user must log in again.
		if (b) {
			// 存储到本地成功 处理相关的业务
			PreferenceHelper.write(context, "UserLogin", "islogin",
					userInfoBean.getUserId());
			AppLication.userInfoBean = userInfoBean;
			IMManager.DologinIM(context, 0, 1);
			IMManager.DoUpdateIMInfo(userInfoBean.getUserId(),
					userInfoBean.getNickname(), userInfoBean.getIconImg());
			handler.sendEmptyMessage(1);
			user_verification.setText("");
		} else {
			stopProgressDialog();
			ViewInject.toast("数据获取失败，请重新登录");
		}
		// Result code 111 is set on the host activity whether or not the save worked.
		getActivity().setResult(111);

	}

	private static String userIdWhere(Object userId) {
		// sqlEscapeString wraps the id in single quotes and doubles any quote inside, so an id of
		// 12 gives userId='12'.
		return "userId=" + DatabaseUtils.sqlEscapeString(String.valueOf(userId));
	}

	/**
	 * 开关登录切换
	 * 
	 * @param t
	 *            登录界面的可见性
	 * @param f
	 *            商城界面的可见性
	 */
	private void switchVisibility(int t, int f) {
		// Takes View visibility constants, where 0 is VISIBLE and 8 is GONE, so (0, 8) shows the
		// login form and hides the shop.
		fl_login_shop.setVisibility(t);
		rela_login.setVisibility(f);

	}

	/**
	 * Message 1 polls the login state every 300 ms until isLogin is 1. It then stops polling,
	 * reloads user info and products, closes the dialog and shows the shop. Message 2 polls
	 * AppLication.progress_isshow the same way and closes the dialog once it is 0.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (AppLication.isLogin == 1) {
					handler.removeMessages(1);
					isRefreshShopHeader(false);
					stopProgressDialog();
					switchVisibility(8, 0);
				} else {
					switchVisibility(0, 8);
					handler.sendEmptyMessageDelayed(1, 300);
				}
				break;
			case 2:
				if (AppLication.progress_isshow == 0) {
					stopProgressDialog();
				} else {
					handler.sendEmptyMessageDelayed(2, 300);
				}
				break;
			}
		};
	};

	/**
	 * 跳转
	 * 
	 * @param t
	 */
	public void intent(Class t) {
		android.content.Intent d = new android.content.Intent(getActivity(),
				t);
		startActivity(d);
	}

}
