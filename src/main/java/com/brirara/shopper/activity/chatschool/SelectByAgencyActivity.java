/*
 * Lists agencies and, depending on the int extra "Type", either browses into one or binds the team
 * from "TeamId" to it. The list comes from one of two HTTP lookups: by the current user's mobile
 * when "ManagerID" is empty, or by that manager id otherwise. In Type 1 a tap opens
 * SubAgencyUserActivity; in any other type a tap stores the agency, asks for confirmation in a
 * popup, then posts the binding. The tap listener, the HTTP callbacks and the back handlers share
 * the selection fields and mbok, and in Type 0 they return the agency name and id under result
 * code 800.
 */
package com.brirara.shopper.activity.chatschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.adapter.AgencyListAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AgencyListBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.ChatSchoolPopup;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.AutoDialog;
import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * Description：群机构查询界面
 */
public class SelectByAgencyActivity extends BaseActivity {

    private static final String TAG = "SelectByAgencyActivity";

    @BindView(click = true, id = R.id.back_rl)
    private RelativeLayout backRl;
    @BindView(id = R.id.agency_user_list)
    private ListView agency_user_list;
    /**
     * Replaced wholesale by each successful agency lookup.
     */
    List<AgencyListBean> agencyList;
    private AgencyListAdapter agencyAdapter;

    private String strTeamID;
    private String strManagerID;
    private int mitype;
    private Context context;

    /**
     * Shared by both HTTP callbacks; each onPreStart replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;
    private ChatSchoolPopup setAgentpop;

    /**
     * Agency chosen by the last tap. It may still be unconfirmed, so the back handlers clear it
     * unless mbok is set.
     */
    private String strAgName;
    private String strAgID;
    /**
     * Becomes true only after the server accepts the binding, and false again after a rejected or
     * failed request.
     */
    private boolean mbok = false;
    @BindView(id = R.id.chat_title_text)
    private TextView titleTv;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_select_byagency);
        ctxbase = this;
        // Type defaults to 0, the selection mode whose result is returned with code 800; 1 is
        // browse mode.
        mitype = getIntent().getIntExtra("Type", 0);
        strTeamID = getIntent().getStringExtra("TeamId");
        strManagerID = getIntent().getStringExtra("ManagerID");
        context = this;
        strAgName = "";
        strAgID = "";
    }

    @Override
    public void initData() {
        super.initData();
        // An empty or null ManagerID means the agencies of the signed-in user are wanted, looked
        // up by mobile.
        if (StringUtils.isEmpty(strManagerID)) {
            KJHttpUtil.httpgetAgencyInfoByMobile(ctxbase, AppLication.userInfoBean.getMobile(),getAgencyCallBack);
        } else {
            KJHttpUtil.httpgetAgencyInfoByUserId(ctxbase, strManagerID,getAgencyCallBack);
        }


    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleTv.setText("按机构");

        // Uses the same ManagerID test as initData so that the row layout matches the lookup that
        // fills it.
        if (StringUtils.isEmpty(strManagerID))
            agencyAdapter = new AgencyListAdapter(agency_user_list, new ArrayList<AgencyListBean>(), R.layout.item_agencylist, Listener);
        else
            agencyAdapter = new AgencyListAdapter(agency_user_list, new ArrayList<AgencyListBean>(), R.layout.item_agencybyidlist, Listener);
        agency_user_list.setAdapter(agencyAdapter);
    }

    @Override
    public void onBackPressed() {
        showKeyboard(false);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mitype == 0) {
                // A tap sets strAgName and strAgID before confirmation, so a cancelled or rejected
                // binding would otherwise hand an unconfirmed agency back. Clearing them makes the
                // caller receive empty strings.
                if (!mbok) {
                    //取消操作

                    strAgName = "";
                    strAgID = "";
                }

                Intent intent = new Intent();

                intent.putExtra("AGNAME", strAgName);
                intent.putExtra("AGID", strAgID);

                // The result is set before super.onKeyDown lets the back key close the activity;
                // in other types no result is set.
                setResult(800, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    HttpCallBack getAgencyCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(context, "加载中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only status SUCCESS is treated as data, and then the data field is parsed as a JSON
            // array of AgencyListBean. Any other status shows errDesc.
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                String body = JSON.parseObject(t).getString("data");
                agencyList = JSON.parseArray(body, AgencyListBean.class);
                agencyAdapter.refresh(agencyList);
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("errDesc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ViewInject.toast("请检查网络！" + errorNo + strMsg);
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_rl:
                // Gives the same result as the hardware back key; for types other than 0 the
                // screen just closes.
                if (mitype == 0) {
                    if (!mbok) {
                        //取消操作

                        strAgName = "";
                        strAgID = "";
                    }

                    Intent intent = new Intent(); //actionbar 关闭窗口

                    intent.putExtra("AGNAME", strAgName);
                    intent.putExtra("AGID", strAgID);

                    setResult(800, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    AgencyListAdapter.OnItemListener Listener = new AgencyListAdapter.OnItemListener() {
        @Override
        public void OnTouchItemEvent(String strAgentId, String strAgentName) {
            // Only Type 1 browses; every other value, not just 0, takes the selection path.
            if (mitype == 1) {
                Intent intent = new Intent(SelectByAgencyActivity.this, SubAgencyUserActivity.class);
                intent.putExtra("agentID", strAgentId);
                intent.putExtra("agentName", strAgentName);

                SelectByAgencyActivity.this.startActivity(intent);

            } else {
                strAgName = strAgentName;
                strAgID = strAgentId;
                // The popup warns that the binding cannot be changed later, and only its btn_yes
                // leads to setAgent.
                setAgentpop = new ChatSchoolPopup(context, "群所属机构设置后，将不可更改！", 1, setAgentOnClick);

                setAgentpop.showAtLocation(titleTv, Gravity.CENTER, 0, 0);
            }
        }
    };

    private void setAgent(String strAgentId, String strAgentName) {
        // Only the agency id and the team id are sent to the server.
        KJHttpUtil.httpSetGroupToAgent(this, strAgentId, strTeamID, setAgentCallBack);
    }

    private View.OnClickListener setAgentOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes: {
                    setAgentpop.dismiss();

                    setAgent(strAgID, strAgName);
                }
                break;
                default:
                    break;
            }
        }
    };

    HttpCallBack setAgentCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(context, "设置中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            progressDialog.dismiss();
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                // Marks the selection as confirmed so the back handlers keep it, then returns it
                // at once with 800.
                mbok = true;
                ViewInject.toast("群机构设置成功");

                Intent intent = new Intent();
                intent.putExtra("AGNAME", strAgName);
                intent.putExtra("AGID", strAgID);
                setResult(800, intent);

                finish();

            } else {
                mbok = false;
                ViewInject.toast(JSON.parseObject(t).getString("errDesc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            mbok = false;
            ViewInject.toast("获取机构信息失败！" + strMsg);
        }
    };
}
