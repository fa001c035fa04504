/*
 * Builds the header of the class evaluation screen. creatHeadView binds the views, clears them and
 * records the screen width. setHeadViewData fills the title, avatar, name, time, friend button,
 * shop row and pictures from a SendClassFootBean and the activity's pageUserMap, where a user id
 * maps to an array holding avatar then name. Each picture becomes an ImageView whose height is set
 * after loading to keep its aspect ratio at screen width, and its generated id goes into picIds.
 * One onClick serves the friend button, the shop row and the pictures, telling them apart by view
 * id.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ClassEvalShowActivity;
import com.brirara.shopper.activity.ShowBigPicActivity;
import com.brirara.shopper.activity.chatschool.AddFriendActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.SendClassFootBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.ImageLoderOption;
import com.brirara.shopper.utils.JumpDirection;

import java.util.ArrayList;
import java.util.HashMap;

import lib.auto.utils.SystemTool;

public class ClassEvalShowHeadView implements View.OnClickListener {

	/**
	 * 标题
	 */
	public TextView classTitleTv;

	/**
	 * 头像
	 */
	public ImageView headIv;

	/**
	 * 名称
	 */
	public TextView nameTv;

	/**
	 * 时间
	 */
	public TextView timeTv;

	/**
	 * 是否加好友
	 */
	public TextView addFriTv;

	/**
	 * 地址
	 */
	public RelativeLayout shopAddressRl;

	/**
	 * 店名
	 */
	public TextView shopNameTv;

	/**
	 * 地图
	 */
	public ImageView mapIv;

	/**
	 * 课程主题
	 */
	public TextView classMainTv;

	/**
	 * 课堂内容
	 */
	public TextView classMessageTv;

	/**
	 * 课堂图片
	 */
	public LinearLayout picsLl;

	/**
	 * 学员评价
	 */
	public LinearLayout stuEvalLl;

	/**
	 * 底部间距
	 */
	public View bottomMarginV;

	/**
	 * 图片集合
	 */
	public ArrayList<String> picList = null;

	/**
	 * Host activity; onClick reads sendClassFootBean and shareBean from it when a click happens,
	 * not when the header is filled.
	 */
	ClassEvalShowActivity act;

	public ClassEvalShowHeadView(ClassEvalShowActivity activity) {
		this.act = activity;
	}

	/**
	 * Views must be bound before initData, which clears them and measures the screen.
	 */
	public View creatHeadView() {
		LayoutInflater inflater = (LayoutInflater) AppLication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView = inflater.inflate(R.layout.head_class_eval_show, null);
		headFindViewById(headView);
		initData();
		return headView;
	}

	public void headFindViewById(View headView) {
		// 标题
		classTitleTv = (TextView) headView.findViewById(R.id.class_title_tv);

		// 头像
		headIv = (ImageView) headView.findViewById(R.id.head_iv);
		// 地址
		shopAddressRl = (RelativeLayout) headView.findViewById(R.id.rl_shop_address);
		// 发送者
		nameTv = (TextView) headView.findViewById(R.id.name_tv);
		// 发送时间
		timeTv = (TextView) headView.findViewById(R.id.time_tv);
		// 是否加好友
		addFriTv = (TextView) headView.findViewById(R.id.add_fri_tv);
		// The header is the click listener for several views; onClick dispatches on the view id.
		addFriTv.setOnClickListener(this);
		// 店名
		shopNameTv = (TextView) headView.findViewById(R.id.shop_name_tv);
		// 地图
		mapIv = (ImageView) headView.findViewById(R.id.map_iv);
		mapIv.setOnClickListener(this);
		// 课堂主题
		classMainTv = (TextView) headView.findViewById(R.id.class_main_tv);
		// 课堂内容
		classMessageTv = (TextView) headView.findViewById(R.id.class_message_tv);

		// 图片
		picsLl = (LinearLayout) headView.findViewById(R.id.pics_ll);
		// 学员评价
		stuEvalLl = (LinearLayout) headView.findViewById(R.id.stu_eval_ll);

		bottomMarginV = headView.findViewById(R.id.bottom_margin_v);

		shopAddressRl.setOnClickListener(this);

	}

	private void initData() {
		// Until setHeadViewData runs, all texts are empty and the friend button is hidden.
		stuEvalLl.setVisibility(View.GONE);
		bottomMarginV.setVisibility(View.VISIBLE);

		classTitleTv.setText("");
		nameTv.setText("");
		// 发送时间
		timeTv.setText("");
		// 是否加好友
		addFriTv.setVisibility(View.GONE);
		shopNameTv.setText("");
		classMainTv.setText("");
		classMessageTv.setText("");

		// 屏幕宽度，用于按比例显示图片
		Display display = act.getWindowManager().getDefaultDisplay();
		// Basis for every picture height computed in loadImg.
		casecadeWidth = display.getWidth();
	}

	/**
	 * pageUserMap must already hold the author's id, since both the name at index 1 and the avatar
	 * at index 0 are read from it.
	 */
	public void setHeadViewData(SendClassFootBean sendClassFootBean, HashMap<String, String[]> pageUserMap) {

		String userName = pageUserMap.get(sendClassFootBean.getUserId())[1];
		classTitleTv.setText(userName + "对\"" + sendClassFootBean.getClassName() + "\"进行了课堂评价");
		// 头像
		ImageLoader.getInstance().displayImage(pageUserMap.get(sendClassFootBean.getUserId())[0], headIv, ImageLoderOption.roundImage(360));

		nameTv.setText(userName);
		// 课堂主题
		classMainTv.setText(sendClassFootBean.getClassMainPoints());
		// 课堂内容
		classMessageTv.setText(sendClassFootBean.getClassMessage());
		// 发送时间
		timeTv.setText(sendClassFootBean.getCreateTime());
		// The button shows only for another user's evaluation; on the user's own, INVISIBLE keeps
		// its space in the layout.
		if (!sendClassFootBean.getUserId().equals(AppLication.userInfoBean.getUserId())) {
			boolean isFriend = IMManager.isMyFriend(sendClassFootBean.getUserId());
			// 是否加好友
			addFriTv.setVisibility(View.VISIBLE);
			Drawable leftDrawable = null;
			leftDrawable = act.getResources().getDrawable(R.mipmap.add_sut_eval);
			// setCompoundDrawables draws nothing without bounds, so the icon's minimum size is set
			// first.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			if (isFriend) {
				addFriTv.setText("发消息");
				addFriTv.setCompoundDrawables(null, null, null, null);
			} else {
				// The label for non-friends contains "好友", which onClick checks to choose adding
				// over chatting.
				addFriTv.setText(" 好友");
				addFriTv.setCompoundDrawables(leftDrawable, null, null, null);
			}
		} else {
			addFriTv.setVisibility(View.INVISIBLE);
		}

		// 如果店名为空就显示个人名称
		if (sendClassFootBean.getOrgName() != null && sendClassFootBean.getOrgName().length() > 0) {

			// Without a shop name the address row is hidden and the name field falls back to the
			// author's name.
			shopNameTv.setText(sendClassFootBean.getOrgName());
			shopAddressRl.setVisibility(View.VISIBLE);
		} else {
			// 如果店名为空隐藏店名和地址
			shopAddressRl.setVisibility(View.GONE);
			shopNameTv.setText(userName);
		}

		// 把图片地址从String转成图片地址集合
		picStrToList(sendClassFootBean);

		if (picList != null && picList.size() > 0) {
			picsLl.setVisibility(View.VISIBLE);
			// picIds is filled in picList order, so index i in onClick is also the photo's
			// position.
			picIds = new int[picList.size()];
			int count = 0;
			for (String item : picList) {
				ImageView iv = new ImageView(act);
				// Views start at MATCH_PARENT; loadImg later replaces the height once the bitmap
				// size is known.
				ViewGroup.LayoutParams ivParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				iv.setLayoutParams(ivParams);
				// A generated id lets onClick tell pictures apart from the fixed layout ids.
				int id = SystemTool.getId();
				iv.setId(id);
				picIds[count++] = id;
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				loadImg(item, iv);
				iv.setOnClickListener(this);
				picsLl.addView(iv);
			}
		} else {
			picsLl.setVisibility(View.GONE);
		}
	}

	/**
	 * After loading, the height becomes screen width times image height over image width: a 1080
	 * px screen and an 800 by 600 image give 1080*600/800 = 810 px, with integer division
	 * truncating.
	 */
	public void loadImg(String imgUrl, final ImageView iv) {

		ImageLoader.getInstance().displayImage(imgUrl, iv, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					// 图片宽度
					int picWidth = bitmap.getWidth();
					// 图片高度
					int picHeight = bitmap.getHeight();

					// 按屏幕宽度等比设置imageView的高度
					ViewGroup.LayoutParams lp = iv.getLayoutParams();
					lp.height = (casecadeWidth * picHeight) / picWidth;
					iv.setLayoutParams(lp);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	private int casecadeWidth;
	private int[] picIds;

	@SuppressWarnings("deprecation")
	private void picStrToList(SendClassFootBean sendClassFootBean) {
		// 把图片地址从String转成图片地址集合
		if (sendClassFootBean.getClassImgList() != null && sendClassFootBean.getClassImgList().length() > 0) {
			// The bean holds one comma-separated string of URLs; when it is null or empty picList
			// keeps its previous value, null at first.
			String[] pics = sendClassFootBean.getClassImgList().split(",");
			picList = new ArrayList<String>();
			for (String item : pics) {
				picList.add(item);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_fri_tv:
			// The branch follows the label text last written by setHeadViewData, not a fresh
			// friend check.
			if (addFriTv.getText().toString().contains("好友")) {
				// 添加好友
				Intent it = new Intent();
				it.putExtra("ID", act.sendClassFootBean.getUserId());
				it.setClass(act, AddFriendActivity.class);
				act.startActivity(it);
			} else {
				IMManager.doChatWithFriend(act, act.sendClassFootBean.getUserId());
			}
			break;
		case R.id.rl_shop_address:
			if (act.sendClassFootBean != null) {
				// Opens the agent map page for the evaluation's organization id.
				String agetnMapUrl = Configer.HTTP_HOST_WX + "/api/agentMap?agentId=" + act.sendClassFootBean.getOrgId();
				JumpDirection.jumpClass(act, agetnMapUrl, "ClassEvalShowHeadView", 0);
			}
			break;
		default:
			// Before any picture was added, other clicks do nothing.
			if (picIds == null) {
				break;
			}
			int len = picIds.length;
			for (int i = 0; i < len; i++) {
				if (picIds[i] == v.getId()) {
					Intent intent = new Intent(act, ShowBigPicActivity.class);
					intent.putExtra("shareBean", act.shareBean);
					intent.putStringArrayListExtra("photo_list", picList);
					intent.putExtra("position", i);
					intent.putExtra("rightType", 0);
					intent.putExtra("sendClassFootBean", act.sendClassFootBean);
					// Opens the full-size viewer at the tapped position with the whole picture
					// list, under request code 103.
					act.startActivityForResult(intent, 103);
					break;
				}
			}

			break;
		}
	}

}
