/*
 * Shows the evaluation centre screen. setRootView inflates the layout and keeps the context, and
 * initData fills the title bar and asks the server for the user's evaluation counts. The success
 * callback reads "code" and "result" with fastjson and hands the pending and evaluated counts to
 * setData. setData builds two tab titles and two fragments, puts them on the ViewPager through
 * SmSchoolFragAdapter and links the TabLayout. setIndicator then uses reflection on TabLayout to
 * give every tab an equal width. The help icon opens a rules page in WebViewH5Activity, and
 * onNewIntent runs initData again.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.SmSchoolFragAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.fragment.EvaluaCenterNoFragment;
import com.brirara.shopper.fragment.EvaluaCenterYesFragment;
import com.brirara.shopper.share.WebViewH5Activity;
import com.brirara.shopper.utils.KJHttpUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * @Description 评价中心
 */
public class EvaluaCentetActivity extends BaseActivity {
    private static final String TAG = EvaluaCentetActivity.class.getSimpleName();

    /**
     * Set in setRootView and used for the count request, the adapter and the help intent, so
     * setRootView has to run before any of these.
     */
    private Context context;

    @BindView(click = true, id = R.id.title_left_iv)
    ImageView imgTitleLeft;//返回

    @BindView(id = R.id.title_middle_tv)
    TextView tvTitle;//标题

    @BindView(click = true, id = R.id.goodlit_right_iv)
    ImageView imgTitleRight; //右边按钮

    @BindView(id = R.id.viewpager)
    ViewPager viewPager;

    @BindView(id = R.id.tablayout)
    TabLayout tabLayout;

    private SmSchoolFragAdapter adapter;
    /**
     * Rebuilt on each setData call; index 0 is the pending tab and index 1 the evaluated tab, in
     * the same order as fragmentadapters.
     */
    private List<String> tablists;//tablayout的title集合
    private List<Fragment> fragmentadapters;//fragmen集合

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_evaluacenter);
        context = this;
    }

    @Override
    public void initData() {
        setTitleInfo();
        intData();
    }

    private void intData() {
        // Needs AppLication.userInfoBean to be set already; the reply arrives in callBack.
        KJHttpUtil.httpGetUserEvalauaNumber(context, AppLication.userInfoBean.getSpUserId(), callBack);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv://返回
                finish();
                break;
            case R.id.goodlit_right_iv://帮助
                Bundle bundle=new Bundle();
                // The web page address is the Configer host plus a fixed path, passed under the
                // key "h5Url".
                bundle.putString("h5Url", com.brirara.shopper.configer.Configer.HTTP_HOST_HAOBAN + "/Special/BaskorderRule");
                intentH5(bundle);
                break;

        }
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.e(TAG, t.toString());
            if (!TextUtils.isEmpty(t)) {
                // For example {"code":0,"result":{"Evaluated":"3","PendingEvaluation":"5"}} passes
                // this check and produces the tab titles "待评价\n5" and "已评价\n3".
                int code = JSON.parseObject(t).getInteger("code");
                if (code == 0) {
                    String result = JSON.parseObject(t).getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        String eva = JSON.parseObject(result).getString("Evaluated");
                        String noeva = JSON.parseObject(result).getString("PendingEvaluation");
                        // The pending count is passed first, to match setData's parameter order.
                        setData(noeva, eva);
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.e(TAG, errorNo + "  " + strMsg);
            ViewInject.toast("网络错误，请检查网络");
        }
    };

    private void setData(String noeva, String eva) {
        tablists = new ArrayList<>();
        fragmentadapters = new ArrayList<>();
        // A missing or empty count shows as 0, so the tab reads "待评价\n0" rather than a blank line.
        if (TextUtils.isEmpty(noeva)) {
            noeva = "0";
        }

        if (TextUtils.isEmpty(eva)) {
            eva = "0";
        }
        tablists.add("待评价\n" + noeva);
        tablists.add("已评价\n" + eva);

        fragmentadapters.add(new EvaluaCenterNoFragment());//待评价
        fragmentadapters.add(new EvaluaCenterYesFragment());//已评价

        adapter = new SmSchoolFragAdapter(getSupportFragmentManager(), context, fragmentadapters,
                tablists);
        viewPager.setAdapter(adapter);
        // post delays setIndicator until after this method returns, by which point
        // setupWithViewPager below has created the tab views it changes.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                setIndicator(tabLayout, 0, 0);
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The tab titles come from the adapter, so tablists supplies the two-line labels.
        tabLayout.setupWithViewPager(viewPager);


    }

    private void setTitleInfo() {
        imgTitleLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("评价中心");
        imgTitleRight.setVisibility(View.VISIBLE);
        imgTitleRight.setImageResource(R.mipmap.evaluacenter_imginfo);
    }

    private void intentH5(Bundle bundle) {
        Intent intent = new Intent(context, WebViewH5Activity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 调整切换下划线（设置左右间距是多少dp）
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Relies on the support library TabLayout holding its row of tab views in the private
        // field slidingTabIndicator.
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
        // Converts dp to pixels with the system display metrics; for example 8 dp at density 2.0
        // gives 16 px, and the 0, 0 passed here give no margins.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that the margins alone set the gap around each tab.
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 shares the row equally, so each of the two tabs takes
            // half.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The whole screen is rebuilt: a new count request is sent, and setData replaces the
        // adapter and both fragments.
        initData();
    }
}
