/*
 * Lists FriendInfo records whose IsFriend is not 1, newest indexId first, and lets a long press
 * delete one. While loading, each record with IsFriend 0 is switched to 4 in both the database and
 * the loaded list, so the adapter and later loads see 4. An empty result shows the empty
 * background instead of the list.
 */
package com.brirara.shopper.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.NewFriendAdapter;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.utils.SingletonDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;

public class NewFriendActivity extends BaseActivity {

	@BindView(id = R.id.seach_list)
	private ListView mList;
	NewFriendAdapter adapter;
	List<FriendInfo> unfriendlist;
	
	@BindView(id =R.id.chat_title_text)
	private TextView titleTv;
	@BindView(click = true,id =R.id.back_rl)
	private RelativeLayout backRl;   
	private KJDB db;
	  
	@BindView(id = R.id.list_new)
	private FrameLayout list_new;
	@BindView(id = R.id.emptyBg)
	private RelativeLayout emptyBg;
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_seach);
		ctxbase = this;
		

	}

	@Override
	public void initData() {
		super.initData();
		db = SingletonDB.getInstance().db;
		unfriendlist = db.findAllByWhere(FriendInfo.class, "IsFriend<>1", "indexId desc");
		if (unfriendlist.size() > 0) {
			for (int i=0;i< unfriendlist.size();i++) {
				if (unfriendlist.get(i).IsFriend==0) {
					// The row is reread by UserId and updated only when found; the in-memory entry
					// is changed too so the list matches without reloading.
					List<FriendInfo> FriendList = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class,		"UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(unfriendlist.get(i).UserId)));

					if (FriendList.size()>0){
						FriendList.get(0).setIsFriend(4);
						SingletonDB.getInstance().db.update(FriendList.get(0), "UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(unfriendlist.get(i).UserId)));
						unfriendlist.get(i).IsFriend=4;
					}
					}
			}

			emptyBg.setVisibility(View.GONE);
			list_new.setVisibility(View.VISIBLE);
		} else {
			emptyBg.setVisibility(View.VISIBLE);
			list_new.setVisibility(View.GONE);
		}
		// Built after the rewrite loop so it receives entries already set to 4; initWidget
		// attaches it, which needs initData to have run first.
		adapter = new NewFriendAdapter(this, unfriendlist,   new NewFriendAdapter.OnLongClick() {
			
			@Override
			public void OnLong(int position) {
				dialog2(position);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id .back_rl:
				finish();
				break;
		
			default:
				break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mList.setVisibility(View.VISIBLE);
		backRl.setVisibility(View.VISIBLE);
		titleTv.setText("新的朋友");
		mList.setAdapter(adapter);
	}


	private void dialog2(final int position) {
		String[] items ={"刪除"};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// The delete matches on UserId alone, so every FriendInfo row for that user goes,
				// whatever its IsFriend value; the list entry at the same position is then
				// dropped.
				SingletonDB.getInstance().db.deleteByWhere(FriendInfo.class,
						"UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(unfriendlist.get(position).UserId)));
				unfriendlist.remove(position);
				adapter.setJoinFriendAdapter(unfriendlist);
				dialog.dismiss();

			}
		});
		builder.create().show();

	}
}
