/*
 * Shows the school groups of the user's current organisation and lets school users switch
 * organisation behind a password check. setData asks for the organisations bound to the user's
 * mobile number; mobilecall fills datas, picks the organisation already stored in AppLication or
 * else the first one, and calls queryInfo, which stores it app-wide and loads its groups through
 * callBack. The switch dialog from dialogshow opens the picker from selectAgern, which keeps the
 * choice in orgid_perence until checkpascallback confirms the password and calls queryInfo again.
 * The progress dialog opened by mobilecall normally stays up until callBack closes it, so one
 * spinner covers both requests.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.FmSmSchoolAdapter;
import com.brirara.shopper.adapter.FramAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FmSmSchoolBean;
import com.brirara.shopper.bean.FmSmsUserBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.MD5Util;
import com.brirara.shopper.view.MyItemOrition;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * @Description: 小微学校
 */
public class FmSmallSchoolActivity extends BaseActivity {
    @BindView(id = R.id.title_middle_tv)
    private TextView mTvMiddleTitleText;
    @BindView(id = R.id.recycleview)
    RecyclerView recycleview;
    /**
     * click = true sends taps on this view to widgetClick, which also handles the right title text
     * below.
     */
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(click = true, id = R.id.title_right_tv)
    private TextView mTvRightBack;
    private Context context;
    private FmSmSchoolAdapter adapter;
    /**
     * Groups of the current organisation shown in recycleview; replaced on each successful load
     * and emptied when the server returns no data.
     */
    private List<FmSmSchoolBean> beanList;
    private Dialog dialog;
    private MyItemOrition orition;
    /**
     * Organisations bound to the user's mobile number, filled by mobilecall; the switch button and
     * the picker both read it, so switching is refused until it has entries.
     */
    private List<FmSmsUserBean> datas;
    private Dialog selectdialog;
    private FramAdapter selectadapter;
    private TextView tv_name;

    /**
     * Organisation picked in the picker but not yet confirmed; dialogshow resets the id so a pick
     * from an earlier dialog is not reused, and checkpascallback clears it after a successful
     * check.
     */
    private String orgid_perence, agentName_perence;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_fmsmallschool);
        context = FmSmallSchoolActivity.this;
    }

    @Override
    public void initData() {
        setTitle();
        setData();
        // Users who are not school users cannot switch, so the switch button is hidden and the
        // nickname is shown until queryInfo sets the title.
        if (!AppLication.isSchoolUser) {
            mTvRightBack.setVisibility(View.GONE);
            mTvMiddleTitleText.setText(AppLication.userInfoBean.getNickname());
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.title_right_tv:
                // datas stays empty until mobilecall succeeds with entries, so a tap before that
                // answer only shows the toast.
                if (datas != null && datas.size() > 0) {
                    //切換机构弹框
                    dialogshow();
                } else {
                    ViewInject.toast("你当前没有绑定机构");
                }
                break;
        }
    }

    private void dialogshow() {
        // A new dialog is built on every tap, and the field then points to the newest one so
        // onDestroy can dismiss it.
        dialog = new Dialog(context, R.style.MyDialog);
        orgid_perence = null;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fmsmschool, null);
        final TextView tv_mobile = (TextView) view.findViewById(R.id.edit_number);
        tv_mobile.setText(AppLication.userInfoBean.getMobile());
        tv_name = (TextView) view.findViewById(R.id.edit_name);
        if (!TextUtils.isEmpty(AppLication.agentName)) {
            tv_name.setText(AppLication.agentName);
        }
        final EditText edit_pass = (EditText) view.findViewById(R.id.edit_password);
        Button bt_close = (Button) view.findViewById(R.id.bt_close);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = edit_pass.getText().toString();
                // The server receives the uppercase MD5 digest of the typed password rather than
                // the text itself.
                String s = MD5Util.getMD5String(password).toUpperCase();
                if (TextUtils.isEmpty(password)) {
                    ViewInject.toast("请输入密码");
                } else {
                    AutoLog.d("大大大大", AppLication.orgid);
                    // With no organisation picked since this dialog opened, confirm only
                    // closes the dialog and sends no request.
                    if (TextUtils.isEmpty(orgid_perence)) {
                        dialog.dismiss();
                    } else {
                        KJHttpUtil.checkOrg(context, orgid_perence, s, checkpascallback);
                    }
                }
            }
        });
        // Tapping the organisation name opens the picker, whose choice replaces this text and sets
        // orgid_perence.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAgern();
            }
        });
        // Both the switch dialog and the picker are stretched to fill the screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
        dialog.setContentView(view, lp);
        dialog.show();
    }

    /**
     * Builds a new picker over datas each time, reusing the divider that setData created, so
     * setData must have run first.
     */
    private void selectAgern() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_downselect, null);
        ImageView leftImage = (ImageView) view.findViewById(R.id.title_left_iv);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectdialog.dismiss();
            }
        });
        RecyclerView recy = (RecyclerView) view.findViewById(R.id.select_recycle);
        recy.addItemDecoration(orition);
        selectadapter = new FramAdapter(context, datas);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recy.setLayoutManager(manager);
        recy.setAdapter(selectadapter);
        selectadapter.setmOnItemClickListener(new FramAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, FmSmsUserBean bean) {
                // The choice is only pending here; AppLication.orgid changes only after the
                // password check succeeds.
                orgid_perence = bean.getAgentId();
                agentName_perence = bean.getAgentName();
                selectdialog.dismiss();
                tv_name.setText(bean.getAgentName());
            }
        });
        selectdialog = new Dialog(context, R.style.MyDialog);
        Window window = selectdialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
        selectdialog.setContentView(view, lp);
        selectdialog.show();
    }

    private void setTitle() {
        mIvLeftBack.setVisibility(View.VISIBLE);
        mTvMiddleTitleText.setVisibility(View.VISIBLE);
        mTvRightBack.setVisibility(View.VISIBLE);
        mTvRightBack.setText("切换机构");
    }

    private void setData() {
        // Both lists exist before the request starts so that mobilecall can append to datas.
        datas = new ArrayList<>();
        beanList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleview.setLayoutManager(manager);
        orition = new MyItemOrition();
        // Divider settings shared by the group list and the picker list in selectAgern.
        orition.setHeight(1);
        orition.setColor(0xFFE5E5E5);
        recycleview.addItemDecoration(orition);

        KJHttpUtil.getInstionsForMob(context, AppLication.userInfoBean.getMobile(), mobilecall);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes an open switch or picker dialog so its window does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (selectdialog != null) {
            selectdialog.dismiss();
        }
    }

    /**
     * Makes the given organisation current app-wide before loading groups; school users load that
     * organisation's groups, other users load with no organisation id, so for them the id affects
     * only the title and the orgid passed to the detail screen.
     */
    private void queryInfo(String agentId, String agentname) {
        AppLication.orgid = agentId;
        AppLication.agentName = agentname;
        mTvMiddleTitleText.setText(AppLication.agentName);
        if (AppLication.isSchoolUser) {
            KJHttpUtil.gethttpMySmSchoool(context, AppLication.userInfoBean.getUserId(), agentId, callBack);
        } else {
            KJHttpUtil.gethttpMySmSchoool(context, AppLication.userInfoBean.getUserId(), null, callBack);
        }
    }

    /**
     * On the early-exit branches this callback closes the progress dialog itself; on the queryInfo
     * branches callBack closes it later.
     */
    HttpCallBack mobilecall = new HttpCallBack() {
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            stopProgressDialog();
        }

        @Override
        public void onPreStart() {
            startProgressDialog("加载中", context);
        }

        @Override
        public void onSuccess(String t) {
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                String data = JSON.parseObject(t).getString("data");
                if (!TextUtils.isEmpty(data)) {
                    List<FmSmsUserBean> fmSmSchoolBeen = JSON.parseArray(data, FmSmsUserBean.class);
                    for (FmSmsUserBean bean : fmSmSchoolBeen) {
                        bean.setViewtype(4);
                        datas.add(bean);
                    }
                    // Keeps an organisation already stored in AppLication if there is one,
                    // otherwise takes the first entry: with entries A and B and no stored orgid, A
                    // becomes current.
                    if (datas != null & datas.size() > 0) {
                        if (TextUtils.isEmpty(AppLication.orgid)) {
                            queryInfo(datas.get(0).getAgentId(), datas.get(0).getAgentName());
                        } else {
                            queryInfo(AppLication.orgid, AppLication.agentName);
                        }
                    } else {
                        // With an empty list no organisation id is used and the title falls back
                        // to the nickname.
                        queryInfo(null, AppLication.userInfoBean.getNickname());
                    }
                } else {
                    stopProgressDialog();
                }
            } else {
                stopProgressDialog();
            }
        }
    };

    /**
     * Shows the groups of the current organisation; tapping one opens FmSmSchoolInfoActivity with
     * that group's id and the current orgid.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                String data = JSON.parseObject(t).getString("data");
                if (!TextUtils.isEmpty(data)) {
                    beanList = JSON.parseArray(data, FmSmSchoolBean.class);
                    adapter = new FmSmSchoolAdapter(context, beanList);
                    recycleview.setAdapter(adapter);
                    stopProgressDialog();
                    adapter.setmOnItemClickListener(new FmSmSchoolAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, FmSmSchoolBean bean) {
                            Intent it = new Intent(context, FmSmSchoolInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("orggroupid", bean.getOrgGroupId());
                            bundle.putString("orgid", AppLication.orgid);
                            it.putExtras(bundle);
                            startActivity(it);
                        }
                    });
                } else {
                    // A fresh adapter over the emptied list removes the previous organisation's
                    // groups after a switch.
                    stopProgressDialog();
                    beanList.clear();
                    adapter = new FmSmSchoolAdapter(context, beanList);
                    recycleview.setAdapter(adapter);
                    ViewInject.toast("快去微校发起群聊创建班级，随时关注教师课堂教学服务哦!");
                }
            } else {
                stopProgressDialog();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            stopProgressDialog();

        }
    };

    /**
     * Answers the password check started from the switch dialog.
     */
    HttpCallBack checkpascallback = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            startProgressDialog("请等待", context);
        }

        @Override
        public void onSuccess(String t) {
            AutoLog.e("密码回调", t.toString());
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                // queryInfo must read orgid_perence before the next line clears it.
                queryInfo(orgid_perence, agentName_perence);
                orgid_perence = null;
                stopProgressDialog();
                dialog.dismiss();
            } else {
                stopProgressDialog();
                // The dialog stays open after a wrong password so the user can try again.
                ViewInject.toast("输入的密码不正确，请重新输入");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            stopProgressDialog();
            ViewInject.toast("网络出错");
        }
    };
}
