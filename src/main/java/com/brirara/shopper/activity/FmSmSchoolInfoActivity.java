/*
 * Shows the details of one group: its members with their roles, a list of footprints and its
 * recent sessions, in a three-tab pager. initData starts three requests in parallel. The member
 * callback chains a fourth request, and that request's handler merges role data into the members.
 * Each branch ends by setting one tab title and calling setData, which does nothing until all
 * three titles are non-empty, so arrival order does not matter. The callbacks and setData share
 * the member, footprint and session lists and the parsed group info; a failed or non-success
 * response only closes the progress dialog.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.SmSchoolFragAdapter;
import com.brirara.shopper.bean.Expression;
import com.brirara.shopper.bean.FmSmsUserBean;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.fragment.FragmentSSchoolFootPrint;
import com.brirara.shopper.fragment.FragmentSSchoolSession;
import com.brirara.shopper.fragment.FragmentSSchoolUser;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.ImageViewUtil;
import com.brirara.shopper.utils.KJHttpUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class FmSmSchoolInfoActivity extends BaseActivity {

    private Context context;

    @BindView(id = R.id.title_middle_tv)
    private TextView mTvLeftTitleText;
    /**
     * click = true makes the binding route taps on this icon to widgetClick, which finishes the
     * activity.
     */
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.viewpage)
    private ViewPager viewpage;  //viewpager
    @BindView(id = R.id.tablayout)
    private TabLayout tablayout;  //导航
    @BindView(id = R.id.tv_manager)
    private TextView tv_manager;
    @BindView(id = R.id.tv_name)
    private TextView tv_name;
    @BindView(id = R.id.tv_timestar)
    private TextView tv_timestar;
    @BindView(id = R.id.tv_timeend)
    private TextView tv_timeend;


    private String orgid; //机构id
    private String orggroupid; //机构群组id
    private SmSchoolFragAdapter adapter;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Set by the member callback and read by setData for the manager name, group title and times;
     * setData builds the UI only after the member branch finished, so it is filled by then.
     */
    private HBChatInfo tmp;  //群组信息
    /**
     * Captured once in setRootView, so the session request window and the session fragment both
     * use the same instant.
     */
    private long currenttime; //时间戳  毫秒

    /**
     * These three titles double as readiness flags: each stays null until its request branch
     * succeeds, and setData checks all three.
     */
    private String usertitle;
    private String foottitle;
    private String sessiontitle;
    /**
     * Filled by initExpression and handed to the session fragment.
     */
    public List<Expression> expressionList = new ArrayList<>();

    //群成员、足迹、会话
    private List<FmSmsUserBean> userbean;
    private List<FmSmsUserBean> footprintbean;
    private List<FmSmsUserBean> sessionbean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_fmsmschoolinfo);
        context = this;
        Bundle bundle = getIntent().getExtras();
        orgid = bundle.getString("orgid");
        orggroupid = bundle.getString("orggroupid");
        currenttime = ImageViewUtil.getTotalDay();

    }

    @Override
    public void initData() {
        inittitle();
        // The callbacks append to these lists, and the fragments later receive these same list
        // objects.
        userbean = new ArrayList<>();
        footprintbean = new ArrayList<>();
        sessionbean = new ArrayList<>();
        // The dialog stays up until setData builds the tabs or some branch fails.
        startProgressDialog("请等待",context);
        //表情包
        try {
            initExpression();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The requests below run concurrently. The session window ends at currenttime and starts 6
        // * 24 * 60 * 60 * 1000 = 518,400,000 ms earlier, six days; that product is computed in
        // int arithmetic, which it fits, before the long cast.
        AutoLog.e("测试数据",orggroupid + "  " + orgid);
        //群成员接口
        KJHttpUtil.httpGetTeamMembers(this,orggroupid,orgUserinfocallback);

        //足迹
        KJHttpUtil.httpgetFootSession(this,orgid,orggroupid,1,10,footprintcallBack);

        //会话
        KJHttpUtil.httpgetSession(this,orggroupid, Configer.HAOBAN_APP_ID,String.valueOf(currenttime),String.valueOf(currenttime - (long)(6 * 24 * 60 * 60 * 1000)),1,10,sessioncallback);

    }

    /**
     * Builds 18 expressions, each pairing an image resource, a display label and a "[#n]" code.
     * They are added in numeric order, so list index n-1 holds code [#n].
     */
    private void initExpression() {
        Expression exp1 = new Expression(R.mipmap.e_1, "[哈哈]", "[#1]");
        Expression exp2 = new Expression(R.mipmap.e_2, "[嘿嘿]", "[#2]");
        Expression exp3 = new Expression(R.mipmap.e_3, "[囧笑]", "[#3]");
        Expression exp4 = new Expression(R.mipmap.e_4, "[得意]", "[#4]");
        Expression exp5 = new Expression(R.mipmap.e_5, "[害怕]", "[#5]");
        Expression exp6 = new Expression(R.mipmap.e_6, "[冷笑]", "[#6]");
        Expression exp7 = new Expression(R.mipmap.e_7, "[无视]", "[#7]");
        Expression exp8 = new Expression(R.mipmap.e_8, "[生气]", "[#8]");
        Expression exp9 = new Expression(R.mipmap.e_9, "[委屈]", "[#9]");
        Expression exp10 = new Expression(R.mipmap.e_10, "[嘻嘻]", "[#10]");
        Expression exp11 = new Expression(R.mipmap.e_11, "[捂脸]", "[#11]");
        Expression exp12 = new Expression(R.mipmap.e_12, "[抠鼻]", "[#12]");
        Expression exp13 = new Expression(R.mipmap.e_13, "[贱笑]", "[#13]");
        Expression exp14 = new Expression(R.mipmap.e_14, "[这]", "[#14]");
        Expression exp15 = new Expression(R.mipmap.e_15, "[大哭]", "[#15]");
        Expression exp16 = new Expression(R.mipmap.e_16, "[冷汗]", "[#16]");
        Expression exp17 = new Expression(R.mipmap.e_17, "[憨笑]", "[#17]");
        Expression exp18 = new Expression(R.mipmap.e_18, "[白眼]", "[#18]");
        expressionList.add(exp1);
        expressionList.add(exp2);
        expressionList.add(exp3);
        expressionList.add(exp4);
        expressionList.add(exp5);
        expressionList.add(exp6);
        expressionList.add(exp7);
        expressionList.add(exp8);
        expressionList.add(exp9);
        expressionList.add(exp10);
        expressionList.add(exp11);
        expressionList.add(exp12);
        expressionList.add(exp13);
        expressionList.add(exp14);
        expressionList.add(exp15);
        expressionList.add(exp16);
        expressionList.add(exp17);
        expressionList.add(exp18);
    }

    //viewpager设置数据，三个接口都返回后才显示
    private void setData() {
        // Returns quietly while any branch is still pending; the last branch to succeed falls
        // through and builds the UI.
        if(TextUtils.isEmpty(usertitle) || TextUtils.isEmpty(foottitle) || TextUtils.isEmpty(sessiontitle)){
            return;
        }else {
            stopProgressDialog();
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
            titles.add(usertitle);
            titles.add(foottitle);
            titles.add(sessiontitle);


            // Uses the first member whose memberRole is 2 for the manager label; if none matches,
            // the label keeps its layout text.
            for(int i = 0; i < tmp.getMembers().size(); i++){
                if(tmp.getMembers().get(i).getMemberRole() == 2){
                    tv_manager.setText("管理者：" + tmp.getMembers().get(i).getNickName());
                    break;
                }
            }

            tv_name.setText(tmp.getTitle());

            SimpleDateFormat formatData = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

            // Each time string goes through ImageViewUtil.dataTime, and the result is parsed as
            // epoch milliseconds, so dataTime must yield a plain numeric string. Empty times leave
            // their labels unchanged.
            if(!TextUtils.isEmpty(tmp.getCreatTime())){
                tv_timestar.setText("群发起时间：" + formatData.format(new Date(Long.parseLong(ImageViewUtil.dataTime(tmp.getCreatTime())))));
            }

            if(!TextUtils.isEmpty(tmp.getUpdateTime())){
                tv_timeend.setText("最后更新时间：" + formatData.format(new Date(Long.parseLong(ImageViewUtil.dataTime(tmp.getUpdateTime())))));
            }


            // Fragment order matches the titles order: members, footprints, sessions. The member
            // list is passed to both the first and the third fragment.
            fragments.add(FragmentSSchoolUser.newInstance(userbean));
            fragments.add(FragmentSSchoolFootPrint.newInstance(footprintbean, orggroupid));
            fragments.add(FragmentSSchoolSession.newInstance(sessionbean, expressionList, userbean, orggroupid, currenttime));


            adapter = new SmSchoolFragAdapter(getSupportFragmentManager(), context, fragments, titles);
            viewpage.setAdapter(adapter);

            // Posted so it runs after this method returns and setupWithViewPager below has created
            // the tab views that setIndicator resizes.
            tablayout.post(new Runnable() {
                @Override
                public void run() {

                    setIndicator(tablayout, 0, 0);
                }
            });

            tablayout.setTabMode(TabLayout.MODE_FIXED);
            tablayout.setupWithViewPager(viewpage);

            stopProgressDialog();
        }

    }

    private void inittitle() {
        mIvLeftBack.setVisibility(View.VISIBLE);
        mTvLeftTitleText.setVisibility(View.VISIBLE);
        mTvLeftTitleText.setText("详情");
    }

    @Override
    public void widgetClick(View v) {
        // Only the back icon is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.title_left_iv:
                FmSmSchoolInfoActivity.this.finish();
                break;
        }
    }

    HttpCallBack orgUserinfocallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            // When HttpHelp.getIMBody returns null, this branch ends without setting a title or
            // closing the dialog.
            String IMbodyVal = HttpHelp.getIMBody(t);
            if (IMbodyVal != null) {
                tmp = JSON.parseObject(IMbodyVal, HBChatInfo.class);
                // The role request is sent only when the group has at least one member; otherwise
                // usertitle stays unset and setData keeps returning early. Each member becomes a
                // view type 1 entry whose orgid holds the group id.
                if (tmp.getMembers() != null && tmp.getMembers().size() > 0) {
                    for (int i = 0; i < tmp.getMembers().size(); i++) {
                        FmSmsUserBean bean = new FmSmsUserBean();
                        bean.setViewtype(1);
                        bean.setUserId(tmp.getMembers().get(i).getUserId());
                        bean.setUserimg(tmp.getMembers().get(i).getAvatar());
                        bean.setUsername(tmp.getMembers().get(i).getNickName());
                        bean.setAccid(tmp.getMembers().get(i).getAccId());
                        bean.setOrgid(orggroupid);
                        userbean.add(bean);
                    }
                    //机构人员信息获取
                    KJHttpUtil.httpgetOrgUserInfo(FmSmSchoolInfoActivity.this, orgid, orggroupid, userrolcallBack);

                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failed member request closes the dialog and shows a toast with the server message;
            // the other failure handlers close it without a message.
            super.onFailure(errorNo, strMsg);
            stopProgressDialog();
            ViewInject.toast("获取群成员信息失败！" + strMsg);

        }
    };


    //群用户数据
    HttpCallBack userrolcallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            // Success is judged by a "status" field equal to "SUCCESS"; the "data" array is then
            // merged by checkdata.
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                List<FmSmsUserBean> fmSmsUserBeen = JSON.parseArray(JSON.parseObject(t).getString("data"), FmSmsUserBean.class);
                checkdata(fmSmsUserBeen);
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
     * Copies roleId, roleName and mobile from each returned entry onto every member with an equal
     * userId, by scanning all members for each returned entry; unmatched entries are ignored. Both
     * branches set usertitle from the member count, so a null or empty list still lets setData
     * proceed; e.g., 5 members give 群用户(5).
     */
    private void checkdata(@Nullable List<FmSmsUserBean> fmSmsUserBeen) {
        if (fmSmsUserBeen != null && fmSmsUserBeen.size() > 0) {
            for (int i = 0; i < fmSmsUserBeen.size(); i++) {
                for (int y = 0; y < userbean.size(); y++) {
                    if (fmSmsUserBeen.get(i).getUserId().equals(userbean.get(y).getUserId())) {
                        userbean.get(y).setRoleId(fmSmsUserBeen.get(i).getRoleId());
                        userbean.get(y).setRoleName(fmSmsUserBeen.get(i).getRoleName());
                        userbean.get(y).setMobile(fmSmsUserBeen.get(i).getMobile());
                    }
                }
            }
            usertitle = "群用户(" + userbean.size() + ")";
            setData();
        } else {
            usertitle = "群用户（" + userbean.size() + ")";
            setData();
        }
    }

    //足迹
    HttpCallBack footprintcallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            // Entries from "data" are tagged view type 2 before being added.
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                String data = JSON.parseObject(t).getString("data");
                if (!TextUtils.isEmpty(data)) {
                    List<FmSmsUserBean> beanList = JSON.parseArray(data, FmSmsUserBean.class);
                    if (beanList != null && beanList.size() > 0) {
                        for (int i = 0; i < beanList.size(); i++) {
                            FmSmsUserBean fmSmsUserBean = beanList.get(i);
                            fmSmsUserBean.setViewtype(2);
                            footprintbean.add(fmSmsUserBean);
                        }

                    }
                }
                // The title count comes from the server's pageTotalRecord, not from how many
                // entries were added; e.g., "37" gives 课堂足迹(37). An empty or missing data array
                // still sets the title.
                int total = Integer.parseInt(JSON.parseObject(t).getString("pageTotalRecord"));
                foottitle = "课堂足迹(" + total + ")";
                setData();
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
    //会话
    HttpCallBack sessioncallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            // This response is judged by a numeric code of 200 rather than a status string, and
            // its entries sit under "info".
            int code = JSON.parseObject(t).getInteger("code");
            AutoLog.e("会话数据", t.toString());
            if (code == 200) {
                String info = JSON.parseObject(t).getString("info");
                if (!TextUtils.isEmpty(info)) {
                    List<FmSmsUserBean> beanList = JSON.parseArray(info, FmSmsUserBean.class);
                    if (beanList != null && beanList.size() > 0) {
                        for (int i = 0; i < beanList.size(); i++) {
                            FmSmsUserBean fmSmsUserBean = beanList.get(i);
                            fmSmsUserBean.setViewtype(3);
                            fmSmsUserBean.setOrgid(orggroupid);
                            sessionbean.add(fmSmsUserBean);
                        }
                    }
                }
                // The total is inserted as the raw string, without parsing.
                sessiontitle = "会话(" + JSON.parseObject(t).getString("total") + ")";
                setData();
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
     * 设置标签左右间距
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {

        // getDeclaredField sees only fields declared on the exact runtime class of tabs, here the
        // private tab strip named "slidingTabIndicator", which is made accessible below.
        Class<?> tabLayout = tabs.getClass();

        Field tabStrip = null;

        try {

            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");

        } catch (NoSuchFieldException e) {

            e.printStackTrace();

        }

        tabStrip.setAccessible(true);

        LinearLayout llTab = null;

        try {

            llTab = (LinearLayout) tabStrip.get(tabs);

        } catch (IllegalAccessException e) {

            e.printStackTrace();

        }

        // Converts dip to pixels with the system display metrics; e.g., 8 dip at density 2.0 gives
        // 16 px. It is called here with 0 and 0, so both margins end up 0.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());

        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {

            View child = llTab.getChildAt(i);

            child.setPadding(0, 0, 0, 0);

            // Width 0 with weight 1 gives every tab an equal share of the strip's width, with
            // padding cleared and the given side margins applied.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1);

            params.leftMargin = left;

            params.rightMargin = right;

            child.setLayoutParams(params);

            child.invalidate();
        }
    }


}
