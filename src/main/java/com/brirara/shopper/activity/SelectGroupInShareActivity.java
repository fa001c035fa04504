/*
 * Lets the user pick one or more group chats and sends a shared message to each of them. initData
 * reads the shared payload and its type from the intent, loads groups from the local database and
 * sizes a selection flag array to match. Tapping a list row toggles its flag, adds or removes a
 * small avatar in the horizontal strip, and keeps the static addgroups list in step. The OK button
 * sends the message through IMManager to every chosen group, then shows a toast and closes the
 * screen.
 */
package com.brirara.shopper.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.SelectGroupInShareAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.MsgThumbImageView;
import com.brirara.shopper.view.MyAvatarView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 选择要分享到的群聊
 */
public class SelectGroupInShareActivity extends BaseActivity {
	@BindView(id = R.id.chat_title_text)
	private TextView titleTv;
	@BindView(click = true, id = R.id.back_rl)
	private RelativeLayout backRl;

	/**
	 * Row order here defines the positions used by IsSelect, the adapter and the strip item tags.
	 */
	List<GroupInfo> mgroups;
	SharedMessageBean Shareinfo;
	private KJDB db;
	private String strtype;
	@BindView(id = R.id.selsect_friend_list)
	ListView selsect_friend_list;
	SelectGroupInShareAdapter adapter;
	/**
	 * Parallel to mgroups: IsSelect[i] is true while row i is chosen, and the adapter reads it to
	 * draw each row's state.
	 */
	boolean[] IsSelect;

	@BindView(id = R.id.selsect_hor_list)
	LinearLayout selsect_hor_list;

	/**
	 * Static, so it is shared across instances; initData replaces it with a fresh list on each
	 * start, so no earlier selection carries over.
	 */
	public static List<GroupInfo> addgroups;

	@BindView(id = R.id.dialog)
	private TextView dialog;
	@BindView(click = true, id = R.id.ok_btn)
	private Button ok_btn;

	@BindView(click = true, id = R.id.progressBar2)
	AVLoadingIndicatorView progressBar2;
	/**
	 * Blocks the OK button while true; ShareToGroups sets it before sending and clears it
	 * afterwards.
	 */
	Boolean bclick =false;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_select_groupinshare);
		this.ctxbase = this;
		db = SingletonDB.getInstance().db;
	}

	@Override
	public void initData() {
		super.initData();
		Shareinfo = (SharedMessageBean) getIntent().getSerializableExtra(
				"ShareInfo");
		strtype = getIntent().getStringExtra("ShareType");
		// Sorted by type, then by indexId.
		mgroups = db.findAll(GroupInfo.class, "type asc ,indexId asc");
		// When isIMLogin is 0, the list is replaced by the groups whose tid is 1.
		if (AppLication.isIMLogin == 0) {
			mgroups = SingletonDB.getInstance().db.findAllByWhere(
					GroupInfo.class, "tid=" + "1");
		}
		// Must be rebuilt whenever mgroups changes, because onItemClick indexes both by the same
		// position.
		IsSelect = new boolean[mgroups.size()];
		for (int i = 0; i < IsSelect.length; i++) {
			IsSelect[i] = false;
		}
		addgroups = new ArrayList<GroupInfo>();
		addgroups.clear();

	}

	@Override
	public void initWidget() {
		super.initWidget();
		backRl.setVisibility(View.VISIBLE);
		titleTv.setText("分享到我的群聊");

		// The fixed placeholder item is tagged -1, which never equals a row position, so delView
		// never removes it.
		selsect_hor_list.addView(GetItemView(true, null, -1));

		adapter = new SelectGroupInShareAdapter(aty, mgroups, IsSelect);
		selsect_friend_list.setAdapter(adapter);

		selsect_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Example: the first tap on row 2 sets the flag, inserts that group's avatar at
				// the left of the strip and appends the group to addgroups; a second tap reverses
				// all three.
				if (IsSelect[position]) {
					IsSelect[position] = false;
					delView(position);
					addgroups.remove(mgroups.get(position));
				} else {
					IsSelect[position] = true;
					selsect_hor_list.addView(
							GetItemView(false, mgroups.get(position), position),
							0);
					addgroups.add(mgroups.get(position));
				}
				adapter.SetSelect(IsSelect);
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Removes every strip child whose tag equals pos. Clicks alternate between adding and
	 * removing, so at most one child matches.
	 */
	void delView(int pos) {
		for (int i = 0; i < selsect_hor_list.getChildCount(); i++) {
			int tag = (Integer) selsect_hor_list.getChildAt(i).getTag();
			if (tag == pos)
				selsect_hor_list.removeView(selsect_hor_list.getChildAt(i));
		}

	}

	/**
	 * Rounded corners of radius 10, a fallback head image for an empty or failed URL, and caching
	 * in memory and on disk.
	 */
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.head) /* 默认显示的图像 */
			.displayer(new RoundedBitmapDisplayer(10)) /*
														 * 设置圆角弧度，数值越大
														 * 角度越大
														 */
			.showImageOnFail(R.mipmap.head) /* 加载失败显示的图片 */
			.cacheInMemory(true) /* 设置图片会否在内存中缓存 */
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true) /*
																	 * 设置图片是否在外存缓存
																	 * RGB_565
																	 * 比ARGB_8888
																	 * 消耗的内存少
																	 */
			.build(); /* 创建配置过得DisplayImageOption对象 */

	/**
	 * When isdef is true, info is not read and may be null. The tag records the row position that
	 * delView matches on.
	 */
	View GetItemView(boolean isdef, GroupInfo info, int pos) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.selsect_friend_list_item, null);
		MsgThumbImageView headportrait = (MsgThumbImageView) v
				.findViewById(R.id.image_item_headportrait);
		v.setTag(Integer.valueOf(pos));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(15, 0, 15, 0);
		v.setLayoutParams(lp);
		if (isdef) {
			headportrait.setImageResource(R.mipmap.vac);
		} else {
			// An empty avatar, or one that is literally two single quotes, gets the default head
			// image.
			if (StringUtils.isEmpty(info.Avatar) || info.Avatar.equals("''")) {
				headportrait.setImageResource(R.mipmap.head);
			} else {
				// Example: ".../a.png" is loaded as ".../a.png?w=40&h=40"; values without "http"
				// go to MyAvatarView instead.
				if (info.Avatar.contains("http")) {
					String scale = info.Avatar + "?w=40&h=40";
					ImageLoader.getInstance().displayImage(scale, headportrait,
							RoundedOptions);
				} else {
					MyAvatarView.setAvatar(headportrait, info.Avatar);
				}
			}
		}

		return v;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			// Sending starts only when no send is in progress and at least one group is chosen.
			if(!bclick)
			{ if(addgroups.size()>0)
			{
			 ShareToGroups();
			}
			}
			break;
		case R.id.back_rl:
			finish();
			break;
		}

	}

	/**
	 * Sends once per chosen group with chat type 1, passing the group's tid both as the target
	 * string and as the last argument.
	 */
	void ShareToGroups() {
		if (addgroups != null) {
			bclick = true;
			progressBar2.setVisibility(View.VISIBLE);
			for (GroupInfo gpinfo : addgroups) {
				IMManager.DoSendChatMsg(String.valueOf(gpinfo.tid), 1,
						Shareinfo, strtype, gpinfo.tid);
			}
			
			bclick = false;
			progressBar2.setVisibility(View.GONE);
			ViewInject.toast("分享成功");
			finish();
		}
	}
}
