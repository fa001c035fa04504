/*
 * Shows the profile (avatar, nickname) of the user whose id arrives in the "ID" intent extra and
 * lets the signed-in user send an add-friend request for them. setRootView must run first, because
 * it reads that id and takes the shared KJDB that initData and the HTTP callback use. initData
 * fills the views from a cached GovOwnerInfo row when one exists; otherwise it fetches the profile
 * over HTTP and callBack fills the same views. Both paths then write the avatar into the local
 * FriendInfo and CoachChatInfo rows for that user. A remark returned under MARK_CODE is kept in
 * retmark and shown again by onResume.
 */
package com.brirara.shopper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.GovOwnerInfo;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.net.MyHttpCallBack;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class AddFriendActivity extends BaseActivity {
	@BindView(click = true, id = R.id.rl_addfriend)
	private RelativeLayout rl_addfriend;
	@BindView(click = true, id = R.id.relbeizhu)
	private RelativeLayout relbeizhu;

	@BindView(id = R.id.headportrait)
	private ImageView headportrait;
	@BindView(id = R.id.nc_txt)
	private TextView nc_txt;
	@BindView(id = R.id.valuebz)
	private TextView valuebz;

	@BindView(id = R.id.imgbznext)
	private ImageView imgbznext;

	private KJDB mdb;

	@BindView(id = R.id.progressBar2)
	private AVLoadingIndicatorView progressBar2;
	/**
	 * Target user's id from the "ID" extra; every local query below is keyed on it.
	 */
	String UserId;
	/**
	 * Remark text last returned under MARK_CODE; starts empty so onResume clears the remark label
	 * until a result arrives.
	 */
	private String retmark = "";
	private static final int TYPE_INFO = 1;
	private static final int PLUS_CODE = 200;
	@BindView(click = true, id = R.id.back_rl)
	private RelativeLayout back_rl;
	public static final int MARK_CODE = 160;

	@BindView(id = R.id.chat_title_text)
	private TextView chat_title_text;
	private static final String TAG = "AddFriendActivity";
	List<FriendInfo> addfriends = new ArrayList<FriendInfo>();

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_addfriend);
		ctxbase = this;
		UserId = getIntent().getStringExtra("ID");
		mdb = SingletonDB.getInstance().db;
	}

	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder() // 设置图片显示方式
			.showImageForEmptyUri(R.mipmap.head) // 设置图片Uri为空或是错误的时候显示的图片
			.displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
			.showImageOnFail(R.mipmap.head) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.bitmapConfig(Bitmap.Config.RGB_565)
			// 图片对象格式
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.build(); // 创建DisplayImageOption

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onActivityResult when returning from another screen, so a remark received
		// there survives the resume.
		if (!StringUtils.isEmpty(retmark)) {
			valuebz.setText(retmark);
		} else {
			if (!StringUtils.isEmpty(retmark)) {
				valuebz.setText(retmark);
			} else {
				valuebz.setText("");
			}
		}

	}

	@Override
	public void initData() {
		super.initData();
		progressBar2.setVisibility(View.VISIBLE);
		// A cached GovOwnerInfo row for this user lets the screen skip the network fetch; only the
		// first match is used.
		List<GovOwnerInfo> infoowner = SingletonDB.getInstance().db.findAllByWhere(GovOwnerInfo.class, "userId='" + quoteSql(UserId) + "'");
		if (infoowner.size() > 0) {
			ImageLoader.getInstance().displayImage(getShowNull(infoowner.get(0).getIconImg()), headportrait, RoundedOptions);
			nc_txt.setText(getShowNull(infoowner.get(0).getNickname()));
			valuebz.setText("备注名");
			relbeizhu.findViewById(R.id.imgbznext).setVisibility(View.GONE);

			// Only rows flagged IsFriend=1 are read here, unlike the network path, which matches
			// any FriendInfo row for the user.
			List<FriendInfo> nimlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + quoteSql(UserId)+"'AND IsFriend=1");
			if (nimlist.size() > 0 && !StringUtils.isEmpty(nimlist.get(0).getAvatar())) {
				nimlist.get(0).Avatar = nimlist.get(0).getAvatar().toString();
				mdb.update(nimlist.get(0), "UserId='" + quoteSql(UserId) + "'");
			}
			List<CoachChatInfo> listco = mdb.findAllByWhere(CoachChatInfo.class, "TId='" + quoteSql(UserId) + "'");
			// The chat icon is refreshed only when both a chat row and a friend row exist; the
			// chat row is written back even when the friend has no avatar.
			if (listco.size() > 0 && nimlist.size()>0) {
				if (!StringUtils.isEmpty(nimlist.get(0).getAvatar())) {
					listco.get(0).ChatIcon = nimlist.get(0).getAvatar().toString();
				}
				mdb.update(listco.get(0), "TId='" + quoteSql(UserId) + "'");
			}


			progressBar2.setVisibility(View.GONE);
		} else {
			// The progress indicator stays visible until callBack hides it in its success, error
			// or failure branch.
			KJHttpUtil.httpgetP2PInfo(ctxbase, UserId, callBack);

		}

	}

	@Override
	public void initWidget() {
		super.initWidget();
		chat_title_text.setText("用户信息");
		back_rl.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles the profile fetch started by initData; on success it fills the same views as the
	 * cached path, using the server's icon URL.
	 */
	MyHttpCallBack callBack = new MyHttpCallBack() {
		@Override
		public void onSucceed(String t) {
			UserInfoBean userBean = JSON.parseObject(t, UserInfoBean.class);
			AutoLog.d(TAG, userBean.toString());

			ImageLoader.getInstance().displayImage(getShowNull(userBean.getIconImg()), headportrait, RoundedOptions);
			nc_txt.setText(getShowNull(userBean.getNickname()));
			valuebz.setText("备注名");
			relbeizhu.findViewById(R.id.imgbznext).setVisibility(View.GONE);

			List<FriendInfo> nimlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + quoteSql(UserId) + "'");
			// The server's icon replaces the stored FriendInfo avatar only when it is non-empty,
			// so a blank reply keeps the old avatar.
			if (nimlist.size() > 0 && !StringUtils.isEmpty(userBean.getIconImg())) {
				nimlist.get(0).Avatar = userBean.getIconImg().toString();
				mdb.update(nimlist.get(0), "UserId='" + quoteSql(UserId) + "'");
			}
			List<CoachChatInfo> listco = mdb.findAllByWhere(CoachChatInfo.class, "TId='" + quoteSql(UserId) + "'");
			if (listco.size() > 0) {
				if (!StringUtils.isEmpty(userBean.getIconImg())) {
					listco.get(0).ChatIcon = userBean.getIconImg().toString();
				}
				mdb.update(listco.get(0), "TId='" + quoteSql(UserId) + "'");
			}
			progressBar2.setVisibility(View.GONE);
		}

		@Override
		public void onError(int code, String message) {
			progressBar2.setVisibility(View.GONE);
			ViewInject.toast("获取用户资料失败！");
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			progressBar2.setVisibility(View.GONE);
			ViewInject.toast("服务器错误！" + errorNo + " , " + strMsg);
		}
	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.rl_addfriend:
			DoAddFriend();
			break;
		case R.id.back_rl:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only MARK_CODE (160) results are handled; the returned "backmark" extra becomes both the
	 * label text and retmark.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MARK_CODE:
			if (data != null && !"".equals(data)) {
				retmark = data.getStringExtra("backmark");
				valuebz.setText(retmark);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Doubles single quotes so the value fits inside a quoted SQL literal, e.g. O'Neil becomes
	 * O''Neil; a null id becomes the text "null".
	 */
	private static String quoteSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Posts the signed-in user's id, the target id and the app id as a friend request.
	 */
	void DoAddFriend() {
		String _URL = "https://api.im.example/Friend/AddFriend";
		HttpConfig config = new HttpConfig();

		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userId", AppLication.userInfoBean.getUserId());
		params.put("friendUserIds", UserId);
		params.put("appId", readAppID(this));

		kjh.post(_URL, params, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewInject.toast("服务器错误！" + errorNo + " , " + strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String code = JSON.parseObject(t).getString("code");
				// A "200" code always closes the screen, even when "info" is missing; any other
				// code shows the server's "desc" text.
				if (code.equals("200")) {
					String data = JSON.parseObject(t).getString("info");

					if (data != null) {
						String strsuccess = JSON.parseObject(data).getString("success");
						// An empty "success" field means the request awaits the other user's
						// approval; a non-empty one is handed to IMManager and reported as an
						// immediate friendship.
						if (StringUtils.isEmpty(strsuccess)) {
							ViewInject.toast("验证信息已发送");
						} else {		
							IMManager.GetHttpFirendInfo(strsuccess, 802);
							ViewInject.toast("好友添加成功");
						}
					}

					finish();
				} else {
					ViewInject.toast(JSON.parseObject(t).getString("desc"));
				}
			}

		});
	}
}
