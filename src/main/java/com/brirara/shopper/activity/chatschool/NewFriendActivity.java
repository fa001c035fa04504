/*
 * Lists locally stored friend records whose IsFriend is not 1, newest indexId first, and lets a
 * long press delete one. While loading, each record with IsFriend 0 is set to 4 both in the
 * database and in the list being shown. initData builds the adapter and chooses between the list
 * and the empty background; initWidget attaches that adapter, so it relies on initData having run
 * first.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.NewFriendAdapter;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.utils.SingletonDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;

public class NewFriendActivity extends BaseActivity {

	@BindView(id = R.id.seach_list)
	private ListView mList;

	@BindView(id = R.id.list_new)
	private FrameLayout list_new;
	@BindView(click = true, id = R.id.back_rl)
	private RelativeLayout backRl;
	@BindView(id = R.id.chat_title_text)
	private TextView titleTv;
	@BindView(id = R.id.emptyBg)
	private RelativeLayout emptyBg;
	
	private KJDB db;
	NewFriendAdapter adapter;
	List<FriendInfo> unfriendlist;
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_seach);
		ctxbase = NewFriendActivity.this;
	}

	@Override
	public void initData() {
		super.initData();
		db = SingletonDB.getInstance().db;
		// Records with IsFriend 1 are excluded; the rest are sorted by indexId, highest first.
		unfriendlist = db.findAllByWhere(FriendInfo.class, "IsFriend<>" + 1, "indexId desc");
		if(unfriendlist.size()>0){
			for(int i=0;i<unfriendlist.size();i++){
				// The database row is looked up again by UserId and the first match is updated,
				// and the in-memory entry is changed too so the adapter shows 4 without reloading.
				if(unfriendlist.get(i).IsFriend == 0){
                	List<FriendInfo> FriendList = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class,
                			"UserId='" + sqlText(unfriendlist.get(i).UserId) + "'");
                	// With no row for that UserId nothing is changed and the entry keeps IsFriend
                	// 0.
                	if (FriendList.size() < 1) {
                	} else {
                		FriendList.get(0).setIsFriend(4);
	                	SingletonDB.getInstance().db.update(FriendList.get(0),
                                "UserId='" + sqlText(unfriendlist.get(i).UserId) + "'");
	                	unfriendlist.get(i).IsFriend = 4;
                	}
                }
			}
			// A non-empty result shows the list; otherwise only the empty background is visible.
			emptyBg.setVisibility(View.GONE);
			list_new.setVisibility(View.VISIBLE);
		}else{
			emptyBg.setVisibility(View.VISIBLE);
			list_new.setVisibility(View.GONE);
		}
		adapter = new NewFriendAdapter(NewFriendActivity.this, unfriendlist, new NewFriendAdapter.OnLongClick() {
			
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
		case R.id.back_rl:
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
    	
    	// A single item, and the click handler ignores which, so choosing it deletes the record.
    	String [] items = {"\u522a\u9664"};
    	//创建对话框构建器
    	android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
    	//设置参数
    	builder.setItems(items, new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			// Deletes every row with that UserId, then removes the entry at position and hands
    			// the shortened list to the adapter.
    			SingletonDB.getInstance().db.deleteByWhere(FriendInfo.class,
    					"UserId='" + sqlText(unfriendlist.get(position).UserId) + "'");
    			unfriendlist.remove(position);
    			adapter.setJoinFriendAdapter(unfriendlist);
    		    dialog.dismiss();
    		}
    	});
    	builder.create().show();
    }

    /**
     * Doubles single quotes so the id can sit inside a quoted SQL literal; a null value becomes
     * the text "null".
     */
    private static String sqlText(Object value) {
    	return String.valueOf(value).replace("'", "''");
    }

}
