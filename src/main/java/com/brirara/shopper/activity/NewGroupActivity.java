/*
 * Lists the group chats stored in the local database, ordered by type and then indexId, with an
 * empty-state background when there are none. initData loads the list and builds NewGroupAdapter,
 * initWidget attaches the adapter, and onResume reloads the list. When 100 or more groups are
 * stored, a per-user MorePopBean record decides whether the more-groups banner shows. IGroupNum 0
 * shows it, and CloseMorePop sets it to 1 so it stays hidden.
 */
package com.brirara.shopper.activity;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.NewGroupAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.MorePopBean;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class NewGroupActivity extends BaseActivity {
	@BindView(id = R.id.newgp_list)
	private ListView mList;
	@BindView(id = R.id.emptyBg)
	private RelativeLayout emptyBg;
	@BindView(click = true, id = R.id.back_rl)
	private RelativeLayout backRl;
	@BindView(id = R.id.chat_title_text)
	private TextView titleTv;
	@BindView(id = R.id.more_title_i)
	private RelativeLayout rlmoretitle;// 加载更多群组
	@BindView(id = R.id.progressBar2)
	private AVLoadingIndicatorView progressBar2;// 进度动画
	@BindView(id = R.id.text_more)
	private TextView textmore;// 加载更多群组
	@BindView(click = true, id = R.id.img_more_close)
	private TextView imgmoreclose;// 关闭更多
	List<GroupInfo> grouplist;
	NewGroupAdapter adapter;
	private TextView countText;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_group);
		ctxbase = this;
	}

	@Override
	void PushGroupData(int ChatId, int inum) {
		List<GroupInfo> gplist = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "tid=" + ChatId);
		if (gplist.size() > 0) {
		}
	}

	@Override
	public void initData() {
		super.initData();
		try {
			// The progress animation is shown and hidden within this one synchronous load.
			progressBar2.setVisibility(View.VISIBLE);
			grouplist = SingletonDB.getInstance().db.findAll(GroupInfo.class, "type asc ,indexId asc");
			if (grouplist.size() > 0) {
				emptyBg.setVisibility(View.GONE);
				mList.setVisibility(View.VISIBLE);
			} else {
				emptyBg.setVisibility(View.VISIBLE);
				mList.setVisibility(View.GONE);
			}
			adapter = new NewGroupAdapter(this, grouplist);

			progressBar2.setVisibility(View.GONE);
			// The banner logic only runs from 100 groups upward; below that, this method leaves
			// the banner's visibility untouched.
			if (grouplist.size() >= 100) {
				Boolean IsShowMore = true;
				String iuserid = AppLication.userInfoBean.getUserId();
				List<MorePopBean> infolist = SingletonDB.getInstance().db.findAllByWhere(MorePopBean.class,
						"Userid=" + DatabaseUtils.sqlEscapeString(String.valueOf(iuserid)));
				// An existing record decides visibility from IGroupNum, and the update writes the
				// record back unchanged.
				if (infolist.size() > 0) {
					if (infolist.get(0).IGroupNum == 0) {
						rlmoretitle.setVisibility(View.VISIBLE);
					} else {
						rlmoretitle.setVisibility(View.GONE);
					}
					SingletonDB.getInstance().db.update(infolist.get(0),
							"UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(iuserid)));
				} else {
					// On the first visit with 100 or more groups, a record with every counter at 0
					// is saved and the banner is shown. It then keeps showing until it is closed.
					MorePopBean popinfo = new MorePopBean();
					popinfo.IGroupNum = 0;
					popinfo.IFriendNum = 0;
					popinfo.UserId = iuserid;
					popinfo.Itype = 0;
					IsShowMore = true;
					SingletonDB.getInstance().db.save(popinfo);
					rlmoretitle.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			// Any exception, including a null AppLication.userInfoBean when reading the user id,
			// skips the remaining steps and leaves the screen as set so far.
			e.printStackTrace();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.img_more_close:
			CloseMorePop();
			break;
		default:
			break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		try {
			mList.setVisibility(View.VISIBLE);
			backRl.setVisibility(View.VISIBLE);
			titleTv.setText("群聊");
			textmore.setText(R.string.moregroup);
			mList.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Requeries on every resume, so groups added or removed while the screen was away
			// appear.
			grouplist = SingletonDB.getInstance().db.findAll(GroupInfo.class, "type asc ,indexId asc");
			adapter.Setdata(grouplist);
			adapter.notifyDataSetChanged();
			if (grouplist.size() > 0) {
				emptyBg.setVisibility(View.GONE);
				mList.setVisibility(View.VISIBLE);
			} else {
				emptyBg.setVisibility(View.VISIBLE);
				mList.setVisibility(View.GONE);
			}
			countText.setText(grouplist.size() + "个群聊");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 去掉更多的标志
	private void CloseMorePop() {
		List<MorePopBean> infolist = SingletonDB.getInstance().db.findAllByWhere(MorePopBean.class,
				"Userid=" + DatabaseUtils.sqlEscapeString(String.valueOf(AppLication.userInfoBean.getUserId())));
		// With no stored record for the user, nothing changes and the banner stays as it is.
		if (infolist.size() > 0) {
			infolist.get(0).IGroupNum = 1;
			rlmoretitle.setVisibility(View.GONE);
			SingletonDB.getInstance().db.update(infolist.get(0),
					"UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(AppLication.userInfoBean.getUserId())));
		}
	}
}
