/*
 * Runs a keyword search on the search screen: startSearch reads the title edit box, resets the
 * counters, sends two count requests and hides the keyboard. Both requests share one callback. It
 * opens a progress dialog per request, adds each reply's count to a running total and writes that
 * count into the matching tab label. isOver counts the requests still outstanding, and when
 * closeMoreDialog brings it to zero the prompt text and the tab pager are rebuilt through
 * TabHelperUtil. The order array decides which slot of tabs2 each count's label lands in.
 */
package com.brirara.shopper.view;

import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.SearchResultActivity;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.TabHelperUtil;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.utils.SoftKeyboardUtil;
import lib.auto.view.ClearEditText;
import lib.auto.view.tab.TabSliding;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class HomeSearchView implements View.OnClickListener {

    private KJActivity act;

    @BindView(id = R.id.title_left_iv)
    public ImageView backIv;
    @BindView(click = true, id = R.id.title_left_ll)
    public LinearLayout backLl;
    @BindView(id = R.id.search_tit_tv)
    public TextView titleTv;

    @BindView(id = R.id.serch_home_ll)
    public LinearLayout searchHomeLl;

    @BindView(click = true, id = R.id.search_tit_right_tv)
    public TextView searchTitRightTv;

    @BindView(id = R.id.search_tabs_pt)
    public TabSliding searchTabsPt;

    @BindView(id = R.id.search_vp)
    public ViewPager searchVp;

    @BindView(id = R.id.search_result_prompt_tv)
    public TextView searchResultPromptTv;

    @BindView(id = R.id.search_title_cet)
    public ClearEditText searchTitleEt;
    @BindView(click = true, id = R.id.search_tit_iv)
    public ImageView searchTitIv;

    private String keyWord;
    /**
     * Running total of results across both replies, shown in the prompt once all replies are in.
     */
    private int info = 0;
    private String[] tabs = {"商品", "头条"};
    private String[] tabs2 = {"0", "0"};
    private List<ProgressDialog> progressDialogs = new ArrayList<ProgressDialog>();
    /**
     * Requests sent but not yet matched by a dismissed dialog; raised in httpRequest and lowered
     * in closeMoreDialog.
     */
    private int isOver = 0;
    private int[] order;

    public HomeSearchView(View layout, String from) {
        // The layout's context must be a SearchResultActivity, or this cast throws
        // ClassCastException; the activity is later used to finish, show dialogs, hide the
        // keyboard and reach the fragment manager.
        act = (SearchResultActivity) layout.getContext();
        AnnotateUtil.initBindView(this, layout);

        // Example: from "FragmentFind" gives order {1, 0}, so the label built from tabs[0] goes to
        // tabs2[1] and the one from tabs[1] to tabs2[0]; any other value, null included, keeps
        // them in place.
        if (from != null && from.equals("FragmentFind")) {
            order = new int[]{1, 0};
        } else {
            order = new int[]{0, 1};
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the right-hand title text closes the screen; other clicks are ignored.
            case R.id.search_tit_right_tv:
                act.finish();
                break;
            default:
                break;
        }
    }

    public void startSearch() {
        keyWord = searchTitleEt.getText().toString().trim();
        // Input made only of spaces trims to empty and takes the else branch, so no request is
        // sent.
        if (keyWord.length() > 0) {
            // Counters and labels are reset before the requests go out, so the replies add up from
            // zero.
            initdata();
            httpRequest(keyWord);
            SoftKeyboardUtil softKeyboardUtil = new SoftKeyboardUtil(act);
            softKeyboardUtil.hideInputMethod(searchTitleEt);
        } else {
            searchTitleEt.setShakeAnimation();
            ViewInject.toast("请输入搜索内容！");
        }
    }

    /**
     * 关键字搜索数量请求
     *
     * @param keyWord
     */
    public void httpRequest(String keyWord) {
        // Each call is followed by isOver++, so a fresh search leaves it at 2.
        KJHttpUtil.httpSearchNumReq(act, keyWord, "2", callBack);
        isOver++;

        KJHttpUtil.httpInfomationSearchReq1(act, keyWord, Configer.HAOBAN_APP_ID, callBack);
        isOver++;

    }

    private void initdata() {
        info = 0;
        tabs2[order[0]] = tabs[0] + "(0)";
        tabs2[order[1]] = tabs[1] + "(0)";
        searchResultPromptTv.setText("为您找到0个标题包含\"" + keyWord + "\"的数据。");
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            ProgressDialog progressDialog = AutoDialog.progressDialog(act, "加载中……");
            progressDialogs.add(progressDialog);
        }

        @Override
        public void onSuccess(String t) {
            // Replies containing "Succeed" are read as the second tab's count from "Info", but
            // only when Succeed is true; any other reply is read as the first tab's count from
            // "count". Example: replies of 3 and 5 give info 8.
            if (t.contains("Succeed")) {
                AutoLog.v("资讯搜索数量：" + t);
                boolean result = JSON.parseObject(t).getBoolean("Succeed");
                if (result) {
                    int num = JSON.parseObject(t).getInteger("Info");
                    info = info + num;
                    tabs2[order[1]] = tabs[1] + "(" + num + ")";
                }
            } else {
                AutoLog.v("热销商品数量：" + t);
                int num = JSON.parseObject(t).getInteger("count");
                info = info + num;
                tabs2[order[0]] = tabs[0] + "(" + num + ")";
            }
            closeMoreDialog();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure still closes a dialog, so isOver can reach zero and the tabs still get
            // built.
            closeMoreDialog();
            AutoLog.v("搜索数量错误：" + errorNo + " , " + strMsg);
        }
    };

    private int index;

    private void closeMoreDialog() {
        // Dismisses only the first dialog still showing and lowers isOver once per call.
        for (ProgressDialog item : progressDialogs) {
            if (item.isShowing()) {
                item.dismiss();
                isOver--;
                if (isOver == 0) {
                    searchHomeLl.setVisibility(View.VISIBLE);
                    searchResultPromptTv.setText("为您找到" + info + "个标题包含\"" + keyWord + "\"的数据。");
                    // The current pager page is passed on so the rebuilt tabs can keep the
                    // selection.
                    index = searchVp.getCurrentItem();
                    TabHelperUtil.initSerchTabs(tabs2, keyWord, act.getSupportFragmentManager(), index, searchTabsPt, searchVp, order);
                }
                break;
            }
        }
    }

}
