/*
 * Lets the user pick several locally stored groups and sends the shared message carried by the
 * launching intent to each of them. initData reads the share payload and type from the intent and
 * loads the groups from the local database, keeping only rows with tid=1 when the IM login flag is
 * 0. It gives each group a sort letter and makes an all-false selection array the same length as
 * the list. Tapping a row flips its flag, adds or removes a small avatar in the horizontal strip,
 * and updates the static addgroups list. The OK button sends one message per chosen group and
 * closes the screen.
 */
package com.brirara.shopper.activity.chatschool;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.SelectGroupInShareAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CharacterParser;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;
import com.brirara.shopper.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class SelectGroupInShareActivity extends BaseActivity {
	@BindView(id = R.id.selsect_friend_list)
	ListView selsect_friend_list;
	@BindView(id = R.id.selsect_hor_list)
	LinearLayout selsect_hor_list;
	@BindView(id = R.id.progressBar2, click = true)
	AVLoadingIndicatorView progressBar2;

	@BindView(id = R.id.chat_title_text)
	private TextView titleTv;
	@BindView(id = R.id.dialog)
	private TextView dialog;
	@BindView(id = R.id.back_rl, click = true)
	private RelativeLayout backRl;
	@BindView(id = R.id.ok_btn, click = true)
	private Button ok_btn;

	private KJDB db;

	private CharacterParser characterParser;
	/**
	 * Rows shown in the list; index i here matches isTeamSelect[i] and the position tag on strip
	 * avatars.
	 */
	List<GroupInfo> mgroups;
	SelectGroupInShareAdapter adapter;
	Boolean bclick = false;
	boolean[] isTeamSelect;
	/**
	 * Groups chosen so far, in tap order; it is static, so initData replaces it each time this
	 * screen is set up.
	 */
	public static List<GroupInfo> addgroups;
	SharedMessageBean Shareinfo;
	private String strtype;
	DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.head)
			.displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.mipmap.head).cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_select_groupinshare);
		ctxbase = this;
		db = SingletonDB.getInstance().db;

	}

	@Override
	public void initData() {
		super.initData();
		characterParser = CharacterParser.getInstance();
		Shareinfo = (SharedMessageBean) getIntent().getSerializableExtra("ShareInfo");
		strtype = getIntent().getStringExtra("ShareType");

		// Ordered by type, then indexId; the IM login check below may replace this list entirely.
		mgroups = db.findAll(GroupInfo.class, "type asc ,indexId asc");
		if (AppLication.isIMLogin == 0)
			mgroups = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "tid=1");
		setSortLetters(mgroups);
		// Sized from the final list so that every list position is a valid index.
		isTeamSelect = new boolean[mgroups.size()];
		for (int i = 0; i < isTeamSelect.length; i++)
			isTeamSelect[i] = false;
		addgroups = new ArrayList<GroupInfo>();
		addgroups.clear();

	}

	@Override
	public void initWidget() {
		super.initWidget();
		backRl.setVisibility(View.VISIBLE);
		titleTv.setText("分享到我的群聊");
		adapter = new SelectGroupInShareAdapter(aty, mgroups, isTeamSelect);
		selsect_friend_list.setAdapter(adapter);
		selsect_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A tap on a selected row deselects it: it clears the flag, drops the strip avatar
				// tagged with this position and removes the group from addgroups.
				if (isTeamSelect[position]) {
					isTeamSelect[position] = false;
					delView(position);
					addgroups.remove(mgroups.get(position));
				} else {
					isTeamSelect[position] = true;
					// Inserting at index getChildCount() appends, so the strip keeps tap order;
					// GetItemView tags the view with the position so delView can find it later.
					selsect_hor_list.addView(GetItemView(false, mgroups.get(position), position), selsect_hor_list.getChildCount());
					addgroups.add(mgroups.get(position));
				}
				adapter.SetSelect(isTeamSelect);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Looks through the strip for children whose Integer tag equals pos and removes them; each tag
	 * is the list position that GetItemView stored.
	 */
	void delView(int pos) {
		for (int i = 0; i < selsect_hor_list.getChildCount(); i++) {
			int tag = (Integer) selsect_hor_list.getChildAt(i).getTag();
			if (tag == pos)
				selsect_hor_list.removeView(selsect_hor_list.getChildAt(i));
		}
	}

	/**
	 * Builds one strip avatar; when isdef is true the avatar id is not set, and the margins are 10
	 * on the left and right.
	 */
	View GetItemView(boolean isdef, GroupInfo info, int pos) {
		View v = LayoutInflater.from(this).inflate(R.layout.selsect_team_list_item, null);
		AvatarView headportrait = (AvatarView) v.findViewById(R.id.image_item_headportrait);
		v.setTag(Integer.valueOf(pos));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		v.setLayoutParams(lp);
		if (!isdef)
			headportrait.setId(String.valueOf(info.getTid()), "");
		return v;
	}

	// 根据标题拼音设置排序首字母
	private void setSortLetters(List<GroupInfo> mlist) {
		// Example: a title whose pinyin is "qunliao" gives "Q" to MemberInfo.GetSort; an empty
		// pinyin becomes "#".
		for (int i = 0; i < mlist.size(); i++) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling((mlist.get(i).getTitle()));
			if (StringUtils.isEmpty(pinyin))
				pinyin = "#";
			String sortString = pinyin.substring(0, 1).toUpperCase();
			mlist.get(i).sortLetters = MemberInfo.GetSort(sortString);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.ok_btn:
			// Sends only when no send is in progress and at least one group is chosen.
			if (!bclick && addgroups.size() > 0)
				ShareToGroups();
			break;
		default:
			break;
		}
	}

	void ShareToGroups() {
		if (addgroups != null) {
			bclick = true;
			progressBar2.setVisibility(View.VISIBLE);
			for (GroupInfo gpinfo : addgroups) {
				// The group tid is passed both as a string and as a number.
				IMManager.DoSendChatMsg(String.valueOf(gpinfo.tid), 1, Shareinfo, strtype, gpinfo.tid);
			}
			// The flag and the progress bar are reset in the same call that set them, after every
			// send has been issued.
			bclick = false;
			progressBar2.setVisibility(View.GONE);
			ViewInject.toast("分享成功");
			finish();
		}
	}

}
