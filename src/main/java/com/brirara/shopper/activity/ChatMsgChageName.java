/*
 * Renames a group chat whose id comes in the "Room_Id" extra. initData loads the chat record, and
 * initWidget then pre-fills the edit box with the current title. A submit click checks the name,
 * posts it to the server, and on a "200" reply saved() writes the new title into the CoachChatInfo
 * and GroupInfo rows and broadcasts a change message. The bclick flag blocks a second submit until
 * the current one is rejected or the server replies.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AVLoadingIndicatorView;

import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ChatMsgChageName extends BaseActivity {
	/**
	 * Set when a submit starts; every rejection and every server reply clears it, so only one
	 * request is in flight.
	 */
	private boolean bclick=false;
	CoachChatInfo info;
	@BindView(id=R.id.et_reset_name)
	EditText etResetName;
	@BindView(id = R.id.progressBar2)
	private AVLoadingIndicatorView progressBar2;
	@BindView(click = true, id = R.id.iv_submit)
	RelativeLayout ivSubmit;
	private KJDB cdb;
	@BindView(id = R.id.chat_title_text)
	private TextView titleTv;
	@BindView(click = true, id = R.id.back_rl)
	private RelativeLayout backRl;
	String ChatID;
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_change_gpname);
		ctxbase = this;

	}

	@Override
	public void initData() {
		super.initData();
		progressBar2.setVisibility(View.GONE);
		cdb = SingletonDB.getInstance().db;
		ChatID=getIntent().getStringExtra("Room_Id");
	    info=CoachChatInfo.GetChatInfo(ChatID);
	    info.Members=CoachChatInfo.GetMembers(info.memlist);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		backRl.setVisibility(View.VISIBLE);
		titleTv.setText("群聊名称");
		etResetName.setText(info.Title);
		 // The cursor is placed at the end of the title but no further than position 12, e.g. a
		 // 15-character title puts it at 12 and a 5-character title at 5.
		 if(info.Title.length()>12){
             etResetName.setSelection(12);
         }else{
          etResetName.setSelection(info.Title.length());

         }
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_submit:
			if(!bclick){
				bclick=true;
				submit();
			}
			break;
		case R.id.back_rl:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 做提交动作，到服务器验证
	 * */
	private void submit() {
		if (!TextUtils.isEmpty(etResetName.getText().toString())) {
			char[] s = etResetName.getText().toString().toCharArray();
			/**
			 * 判断是否存在空格，如果不满足要求，重新来过
			 * */
			int i;
			// Only the plain space character is rejected; the loop stops at the first one, so for
			// "ab c" i stops at 2 and the check below fails.
			for (i = 0; i < s.length; i++) {
				if (String.valueOf(s[i]).equals(" ")) {
					bclick=false;
					Toast.makeText(this, R.string.now_allow_space, Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
			// i reaches s.length only when no space was found, which is the one case that sends
			// the request.
			if (i == s.length) {
				saveTeamProperty();
			}
		} else {
			bclick=false;
			Toast.makeText(this, R.string.not_allow_empty, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void saveTeamProperty() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("tid", ChatID);
		params.put("tname", etResetName.getText().toString());
		kjh.post("https://api.im.example/Group/Update", params, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				bclick=false;
				ViewInject.toast("修改群聊信息失败:" + strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String code = JSON.parseObject(t).getString("code");
				// Cleared before the code check, so a non-200 reply allows another submit and
				// shows a failure message.
				bclick=false;
				if (code.equals("200")) {
					Toast.makeText(ChatMsgChageName.this, R.string.update_success, Toast.LENGTH_SHORT).show();
					saved();
				} else {
					ViewInject.toast("修改群聊信息失败");
				}
			}
		});
	}

	/**
	 * 将新群名称保存到本地数据库并广播变更消息
	 * */
	private void saved() {
		// Only the first chat row for this id is renamed, and the change message is built and
		// broadcast only when that row exists.
		List<CoachChatInfo> listco = SingletonDB.getInstance().db.findAllByWhere(CoachChatInfo.class, "TId='" + quoteSql(ChatID) + "'");
		if (listco.size() > 0) {
			listco.get(0).setTitle(etResetName.getText().toString());
			SingletonDB.getInstance().db.update(listco.get(0), "TId='" + quoteSql(ChatID) + "'");
			String Msg = "群名称变更为："+etResetName.getText().toString();
			MessageInfo msginfo = MessageInfo.InsertMessage("", String.valueOf(ChatID), Msg, AppLication.userInfoBean.getUserId());
			SendBroadcasMsg(this, listco.get(0), msginfo);
		}
		// The group table is matched on a numeric tid, so ChatID must parse as an int or
		// Integer.valueOf throws NumberFormatException.
		List<GroupInfo> listgp = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class, "tid="+Integer.valueOf(ChatID));
		if (listgp.size() > 0) {
			listgp.get(0).setTitle(etResetName.getText().toString());
			SingletonDB.getInstance().db.update(listgp.get(0), "tid="+Integer.valueOf(ChatID));
		}
		finish();
	}
	private static String quoteSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Broadcasts the change with type 0, carrying the chat id and both records in a Bundle; when
	 * no chat record is given, the id comes from the message instead.
	 */
	void SendBroadcasMsg(Context context, CoachChatInfo Coachinfo, MessageInfo msginfo) {
		Intent intent = new Intent();
		intent.setAction("com.brirara.shopper.service.IMServer");
		intent.putExtra("type", 0);
		if (Coachinfo == null) {
			intent.putExtra("ChatId", msginfo.ChatId);
		} else {
			intent.putExtra("ChatId", Coachinfo.TId);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("MessageInfo", msginfo);
		bundle.putSerializable("CoachChatInfo", Coachinfo);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
}
