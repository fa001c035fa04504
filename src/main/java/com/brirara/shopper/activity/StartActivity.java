/*
 * Runs the splash screen. setRootView sets the layout, translucent bars, share SDK and local
 * database. initWidget then draws the background, requests the splash ad list, updates stored
 * launch and version counters, starts the city-list and version-check services and sets IM
 * notifications. On a first launch a four-page guide appears after 2 seconds. Otherwise autoLogin
 * calls startPage, which either fetches user info or reports as a guest, then schedules a 2-second
 * ad reveal and a 5-second jump to MainActivity. The ad callback and the 2-second timer share
 * isTimeAvPic, isShowAvPic and smallAdBeens, so whichever finishes second shows the ad.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.databale.DBHelper;
import com.brirara.shopper.service.CheckVersionService;
import com.brirara.shopper.service.CityListIntentService;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.ImageLoderOption;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.OuterWebViewUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.H5Bean;
import lib.auto.bean.SmallAdBean;
import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;
import lib.auto.utils.ScreenTool;
import lib.auto.utils.SystemTool;
import lib.auto.utils.TimeCountUtil;
import lib.auto.widget.AutoViewPager;

import org.kymjs.kjframe.bitmap.BitmapCreate;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 启动页
 * <br>
 */
public class StartActivity extends BaseActivity {
	private static final String TAG = "StartActivity";
	/**
	 * 启动图片
	 */
	@BindView(id = R.id.start_iv)
	private ImageView startIv;
	@BindView(id = R.id.app_boot_mv)
	private AutoViewPager bootMv;
	@BindView(id = R.id.init_img)
	private ImageView initImg;
	@BindView(id = R.id.init_btn)
	private Button initBtn;
	@BindView(id = R.id.av_tag_iv)
	private ImageView avTagIv;
	/**
	 * Set when an ad opens in an outer browser; the 5-second timer then does nothing, and onResume
	 * opens MainActivity when the user comes back.
	 */
	private boolean isStop = false;// 判断开机是否要跳过
	/**
	 * Set in onDestroy so the 5-second timer does not start MainActivity once the activity is
	 * gone; the timer still calls finish.
	 */
	private boolean isDestroyed = false;//判断activity resume时候是否被销毁
	/**
	 * Set by adCallBack only when the parsed list is non-empty; the 2-second timer shows the skip
	 * button and ad tag only when it is true.
	 */
	private boolean isShowAvPic = false;//广告接口是否返回数据
	private boolean isTimeAvPic = false;//广告定时是否完毕
	// 是否是第一次启动
	private boolean isFirstStart;
	private DBHelper db;// 本地数据库
	private Context context;

	/**
	 * Null until the ad response is parsed, which the 2-second timer uses as its "ad arrived"
	 * test; only the first entry is displayed and used for clicks.
	 */
	private List<SmallAdBean> smallAdBeens;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_start);

		initWindow();
		context = this;
		ShareSDK.initSDK(this);
		// The user-info callback saves the login result through this helper, so it must exist
		// before initWidget reaches autoLogin.
		db = new DBHelper(context);
	}

	/**
	 * 设置透明状态栏和导航栏
	 */
	private void initWindow() {
		// The translucent status and navigation flags exist only from KitKat (API 19), so older
		// versions keep the default bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@Override
	public void initWidget() {
		loadBigPic();

		// Defaults to true when never written, so a fresh install counts as a first start;
		// checkIsGuide clears the preference but this field keeps the value for setPush.
		isFirstStart = PreferenceHelper.readBoolean(context, "UserInfo", "guide", true);
		// 首次城市Bean
		startCityBean();

		initImg.setOnClickListener(this);
		initBtn.setOnClickListener(this);

		// The answer arrives in adCallBack and races the 2-second timer scheduled in startPage.
		KJHttpUtil.httpSmAd(context, 3, AppLication.userInfoBean, adCallBack);

		// 判断是否首次启动以及更新
		upDataVersion();
        //判断是否第一次进入获取jpush数据
        checkJpush();
        //检测更新
        checkVersion();
		// 判断第一次进入显示引导页
		checkIsGuide();
		//设置消息推送
		setPush();
	}

	/**
	 * 判断第一次进入显示引导页
	 *<br>
	 */
	private void checkIsGuide() {
		if (isFirstStart) {
			// A first start skips autoLogin, so neither ad timer nor the 5-second jump is
			// scheduled; the user leaves through the button on the last guide page.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					viewPager();
				}
			}, 2000);
			// Cleared at once, so the guide shows only once even if the user quits before the last
			// page.
			PreferenceHelper.write(context, "UserInfo", "guide", false);
		} else {//不是第一次进入
			bconfilict = true;
			autoLogin();
		}
	}

	/**
	 * 设置推送
	 */
	private void setPush(){
		// A first start enables notifications, stores that choice and reports install info; later
		// starts apply the stored isPush value, which is false if never written.
		if (isFirstStart) {
			PreferenceHelper.write(context, "UserLogin", "isPush", true);
			long lastDate = 0;
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// Milliseconds since the epoch; stays 0 if the lookup fails and is sent as a
				// decimal string.
				lastDate = packageInfo.lastUpdateTime;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String lastupdatetime = String.valueOf(lastDate);
			KJHttpUtil.getInfoBoxNoId(context, getVersionName(),lastupdatetime,infocallback);
			IMManager.SetMsgNotification(true);
		}else{
			AppLication.isPush = PreferenceHelper.readBoolean(context, "UserLogin", "isPush",false);
			if (AppLication.isPush) {
				IMManager.SetMsgNotification(true);
			}else{
				IMManager.SetMsgNotification(false);
			}
		}
	}

	/**
	 * 启动并检查版本更新服务
	 * <br/>
	 */
	private void checkVersion() {
		Intent it = new Intent(this, CheckVersionService.class);
		startService(it);
	}

	//判断是否第一次进入获取jpush数据
	private void checkJpush(){
		// Cached into AppLication statics, defaulting to 0 when the keys were never written.
		AppLication.jpushIndex =PreferenceHelper.readInt(context,"UserLogin","jpushindex",0);
		AppLication.jpushSysIndex = PreferenceHelper.readInt(context,"UserLogin","jpushindexsys",0);
	}

	/**
	 * 判断软件版本是否有更新，同时检查用户是否是首次安装
	 * <br>
	 */
	private void upDataVersion() {
		int appSaveLastVersionCode = PreferenceHelper.readInt(context, "AppStartupTimes", "appversioncode", 0);
		int appSaveThisVersionCode = SystemTool.getAppVersionCode(context);
		boolean appIsStartup = PreferenceHelper.readBoolean(context, "AppStartupTimes", "appisstartup", true);
		
		// A stored code of 0 means no version was recorded yet, so only a real change between two
		// known versions resets appisstartup. Example: stored 5, current 6 writes the flag true,
		// adds 1 to the startup count and stores 6. With stored 0, the flag is not written, but
		// the block below still runs because 0 differs from 6.
		if (appSaveLastVersionCode != 0 && appSaveLastVersionCode != appSaveThisVersionCode) {
			PreferenceHelper.write(context, "AppStartupTimes", "appisstartup", true);
		}
		
		if (appIsStartup || appSaveLastVersionCode != appSaveThisVersionCode) {
			// 用户的启动次数
			int appStartupNum = PreferenceHelper.readInt(context, "AppStartupTimes", "appstartupnum", 0);
			appStartupNum = appStartupNum + 1;
			PreferenceHelper.write(context, "AppStartupTimes", "appstartupnum", appStartupNum);
			
			AutoLog.v("Tag", "appIsStartup:" + appIsStartup + ",appstartupnum:" + appStartupNum);
			
			if (appSaveLastVersionCode != appSaveThisVersionCode) {
				PreferenceHelper.write(context, "AppStartupTimes", "appversioncode", appSaveThisVersionCode);
			}
		}
		
		AutoLog.v("Tag", "appIsStartup:" + appIsStartup);
	}

	/**
	 * 加载开机启动的背景图
	 * <br/>
	 */
	private void loadBigPic() {
		// Decodes the background scaled to the screen width and height, not at full resource size.
		int[] xy = ScreenTool.getNormalWH(this);
		Bitmap readBitMap = BitmapCreate.bitmapFromResource(getResources(), R.mipmap.start_new_bg, xy[0], xy[1]);
		Drawable drawable = new BitmapDrawable(readBitMap);
		startIv.setBackgroundDrawable(drawable);
		if (null != readBitMap) {
			if (readBitMap.isRecycled()) {
				readBitMap.recycle();
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.init_btn:
			skipActivity(this, MainActivity.class);
			break;
		case R.id.init_img:
			// Reacts only when an ad with a non-empty link exists. isOut 0 opens the link in the
			// in-app H5 page. Any other value opens an outer browser and sets isStop, so onResume
			// opens MainActivity on return. The click is reported in both cases.
			if ((smallAdBeens != null) && (smallAdBeens.size() > 0) && (smallAdBeens.get(0).getLink().length()>0)) {
				if (smallAdBeens.get(0).getIsOut() == 0) {
					h5Open();
				} else {
					OuterWebViewUtil.outerOpen(context, smallAdBeens.get(0).getLink());
					isStop = true;
				}
				KJHttpUtil.httpSmAdClick(context, smallAdBeens.get(0), ad2CallBack);
			}
			break;

		default:
			break;
		}
	}

	private void h5Open(){
		// Passes the first ad's link and image URL, tagged with this screen as the source, and
		// finishes so back does not return to the splash.
		H5Bean h5Bean = new H5Bean(smallAdBeens.get(0).getLink(),null,null,smallAdBeens.get(0).getUrl(),"StartActivity");
		JumpDirection.jumpClass(context,h5Bean,"StartActivity",1);
		finish();
	}

	/**
	 * 加载第一次加载城市Bean
	 * <br/>
	 */
	private void startCityBean() {
		Intent it = new Intent(context, CityListIntentService.class);
		startService(it);
	}

	/**
	 * 开机第一次启动页（导航）
	 * <br/>
	 */
	private void viewPager() {
		int[] layouts = { R.layout.guide_new_page1, R.layout.guide_new_page2, R.layout.guide_new_page3,
				R.layout.guide_new_page4 };
		// Clears the pager so each guide page is added once; only the last page's jump_main_btn
		// gets a listener, and the layout must contain that id.
		bootMv.removeAllViews();
		for (int i = 0; i < layouts.length; i++) {
			View view = LayoutInflater.from(this).inflate(layouts[i], null);
			bootMv.addView(view);
			if (i == (layouts.length - 1)) {
				Button jumpBtn = (Button) view.findViewById(R.id.jump_main_btn);
				jumpBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AutoIntent.intent(context, MainActivity.class);
						finish();
						bootMv.removeAllViews();
						bootMv = null;
					}
				});
			}
		}
	}

	/**
	 * 自动登录
	 */
	public void autoLogin() {
		String userId = PreferenceHelper.readString(context, "UserLogin", "islogin", null);
		// A missing id (default null) or an empty one takes the guest path.
		if (!TextUtils.isEmpty(userId)) {
			startPage(true, userId);
		} else {
			startPage(false, userId);
		}
	}

	/*
	 * 从广告界面跳转回来
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on the first display with isStop false, so only a return from the
		// outer ad browser triggers this jump.
		if (isStop) {
			isStop = false;
			AutoIntent.intent(context, MainActivity.class);
			finish();
		}
	}

	/**
	 * * 根据用户登录状态 启动显示不同界面
	 * 
	 * @param isReg 是否已经登录
	 * @param userId 用户id
	 * 
	 */
	public void startPage(boolean isReg, String userId) {
		if (isReg) {// true 登陆主界面，
			// 直接访问网络数据
			KJHttpUtil.httpgetUserInfo(context, userId, callBack);
		} else {// false
			// Guest path: marks the user logged out and reports install info without a user id.
			AppLication.isLogin = 0;
			long lastDate = 0;
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(context.getPackageName(), 0);
				lastDate = packageInfo.lastUpdateTime;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String lastupdatetime = String.valueOf(lastDate);
			KJHttpUtil.getInfoBoxNoId(context, getVersionName(),lastupdatetime,infocallback);
		}
		// If the list arrived but is empty, initImg is shown and the countdown starts, but the
		// skip button and tag stay hidden because isShowAvPic is false.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// isTimeAvPic is always set, so a later ad response can show the skip button at once.
				// The body runs only if the ad list has already arrived.
				isTimeAvPic = true;
				if (smallAdBeens != null) {//广告加载在定时之前
					initImg.setVisibility(View.VISIBLE);
					if (isShowAvPic) {// 有图片
						initBtn.setVisibility(View.VISIBLE);
						if(smallAdBeens.get(0).getIsShowIco() == 0){
							avTagIv.setVisibility(View.VISIBLE);
						}else{
							avTagIv.setVisibility(View.GONE);
						}
					}
					TimeCountUtil timeCountUtil = new TimeCountUtil(StartActivity.this, 4000, 1000, initBtn, "跳过");
					timeCountUtil.start();
				}
			}
		}, 2000);
		//检测更新
		checkVersion();
		// Unless an outer ad was opened, opens MainActivity and finishes; if the activity was
		// already destroyed it only finishes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isStop) {
					if (!isDestroyed) {
						Intent it = getIntent();
						ArrayList<IMMessage> messages = new ArrayList<IMMessage>();
						// IM notification messages from the launching intent are passed to
						// MainActivity only when present and non-empty.
						if(it != null && it.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")){
							messages = (ArrayList<IMMessage>) it.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
						}
						Intent intent = new Intent(StartActivity.this, MainActivity.class);
						if(messages.size()>0){
							intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
						}
						startActivity(intent);
					}
					finish();
				}
			}
		}, 5000);
	}

	// 广告点击统计
	HttpCallBack ad2CallBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			AutoLog.v(TAG, "开屏广告曝光成功：" + t);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AutoLog.v(TAG, "开屏广告曝光失败：" + errorNo + " -=- " + strMsg);
		}
	};

	// 用户登录信息
	MyHttpCallBack callBack = new MyHttpCallBack() {

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AutoLog.v(TAG, "服务器错误！" + errorNo + "," + strMsg);
		}

		@Override
		public void onError(int code, String message) {
			ViewInject.toast("数据获取失败");
		}

		@Override
		public void onSucceed(String t) {
			AutoLog.v(TAG, "获取用户信息接口JSON: " + t);
			boolean isSaved = false;
			UserInfoBean userInfoBean = JSON.parseObject(t, UserInfoBean.class);
			// The id is quoted by sqlEscapeString, and the same clause is used both for the lookup
			// and for the update.
			String userWhere = "userId=" + DatabaseUtils.sqlEscapeString(String.valueOf(userInfoBean.getUserId()));
			List<UserInfoBean> dao = db.getDaoByWhere(UserInfoBean.class, userWhere);
			// An existing row is updated, otherwise a new one is inserted; login state is
			// published only if the save succeeds.
			if (dao != null && dao.size() > 0) {// 本地数据库若有用户ID
				isSaved = db.loginUpData(userInfoBean, userWhere);
			} else {
				isSaved = db.loginSetData(userInfoBean);
			}
			if (isSaved) {
				// 将登陆数据保存在内存中
				AppLication.isWifi = PreferenceHelper.readInt(context, "UserLogin", "isWifi", 0);
				// 自动回复
				AppLication.autoreply = PreferenceHelper.readString(context, "UserLogin", "autoreplay", null);
				// 我的信息中的UserId
				AutoLog.d(TAG, userInfoBean.getUserId());
				// Login state lives in AppLication statics for other screens; IM is marked as not
				// logged in before the IM login starts below.
				AppLication.userInfoBean = userInfoBean;
				AppLication.isLogin = 1;
				AppLication.isIMLogin = 0;
				long lastDate = 0;
				try {
					PackageInfo packageInfo = getPackageManager().getPackageInfo(context.getPackageName(), 0);
					lastDate = packageInfo.lastUpdateTime;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String lastupdatetime = String.valueOf(lastDate);
				KJHttpUtil.getInfoBox(context,userInfoBean.getUserId(),getVersionName(),lastupdatetime,infocallback);

				IMManager.DologinIM(context, 1, 1);
			} else {
				ViewInject.toast("数据获取失败，请重新登录");
			}
		}
	};

	// 广告
	HttpCallBack adCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			AutoLog.v(TAG, "广告：" + t);
			// 广告图片
			if (t != null) {
				// A null body is skipped. A non-empty list loads the first image; if the 2-second
				// timer already fired, the ad, skip countdown and tag appear here, otherwise the
				// timer shows them.
				smallAdBeens = JSON.parseArray(t, SmallAdBean.class);
				if (smallAdBeens != null && smallAdBeens.size()>0) {
					isShowAvPic = true;
					ImageLoader.getInstance().displayImage(smallAdBeens.get(0).getUrl(), initImg, ImageLoderOption.adDefImage());
					if (isTimeAvPic) {//有图片并且定时已完成，再显示跳过按钮，否则定时完成后再显示
						initImg.setVisibility(View.VISIBLE);
						initBtn.setVisibility(View.VISIBLE);
						TimeCountUtil timeCountUtil = new TimeCountUtil(StartActivity.this, 4000, 1000, initBtn, "跳过");
						timeCountUtil.start();
						if(smallAdBeens.get(0).getIsShowIco() == 0){
							avTagIv.setVisibility(View.VISIBLE);
						}else{
							avTagIv.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// On failure smallAdBeens stays null, so the timer shows nothing and the 5-second jump
			// still runs.
			AutoLog.v(TAG, "广告错误：" + errorNo + " , " + strMsg);
		}
	};

	// 信息上报回调
	HttpCallBack infocallback = new HttpCallBack(){
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		// Also removes this activity from the framework's activity stack.
		KJActivityStack.create().finishActivity(this);
	}
}
