/*
 * Shows the screen after an evaluation is posted. It reads evalid, ordernumber, glod and tag from
 * the intent, then loads the user's evaluation list one page at a time. Each page is appended to
 * datas and shown in the ListView under a header from EvaSuccessView. Scrolling to the bottom
 * while isLoad is true asks for the next page. When the list yields nothing or fails, the list is
 * hidden, and the grid takes the header and gold-coin goods from a second request. The back key
 * and the "完成" button both leave through newFinish, which opens the evaluation centre or the order
 * list depending on the tag.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.EvalHotShopAdapter;
import com.brirara.shopper.adapter.EvalSuccessListAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.EvaluaSuccessBean;
import com.brirara.shopper.bean.EvelGoldGoodsBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.EvaSuccessView;
import com.brirara.shopper.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

public class EvaluaSuccessActivity extends BaseActivity {
    @BindView(id = R.id.evalsuccess_list)
    ListView list;

    @BindView(id = R.id.evalsuccess_grid)
    HeaderGridView grid;

    @BindView(id = R.id.ll)
    LinearLayout ll;

    @BindView(id = R.id.title_middle_tv)
    private TextView mTvLeftTitleText;


    @BindView(id = R.id.title_right_tv, click = true)
    private TextView mTvRightTitleText;

    private Context context;
    private EvaSuccessView headView;
    private List<EvaluaSuccessBean> datas;
    private EvalSuccessListAdapter adapter;
    private EvalHotShopAdapter mEvalHotShopAdapter;

    private final int HTTP_REQ_INIT = 0, HTTP_REQ_REFRESH = 1, HTTP_REQ_LODER = 2, HTTP_REQ_RESTART = 3;
    private int count;
    /**
     * True while the server reports more entries after the current page; only then does scrolling
     * to the bottom request another page.
     */
    private boolean isLoad = false;
    /**
     * Page number starting at 1. It goes up before each scroll request and back down when a later
     * page fails or returns a non-zero code.
     */
    int pageIndex = 1;
    int pageSize = 20;

    private List<EvaluaSuccessBean> bean;
    private String evalid, ordernumber, tagIndex;

    private int getglod;
    private boolean ishead = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_evaluasuccess);
        this.context = this;

        // Expects extras to be present; a missing "glod" reads as 0 and a missing "tag" as null.
        Bundle bundle = getIntent().getExtras();
        evalid = bundle.getString("evalid");
        ordernumber = bundle.getString("ordernumber");
        getglod = bundle.getInt("glod");
        tagIndex = bundle.getString("tag", null);
    }

    @Override
    public void initData() {
        // setDate must run first because it creates datas, which the list callback appends to.
        setDate();
        getData();
    }

    private void setDate() {
        mTvLeftTitleText.setText("评价晒单成功");
        mTvRightTitleText.setText("完成");
        mTvRightTitleText.setVisibility(View.VISIBLE);
        bean = new ArrayList<>();
        datas = new ArrayList<>();
        list.setVerticalScrollBarEnabled(false);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                newFinish();
                break;
        }

    }

    HttpCallBack callback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            AutoLog.e("评价晒单", t);
            int code = JSON.parseObject(t).getInteger("code");
            if (code == 0) {
                int count = JSON.parseObject(t).getInteger("count");
                String result = JSON.parseObject(t).getString("result");
                if (!TextUtils.isEmpty(result)) {
                    int size = JSON.parseObject(t).getInteger("size");
                    // The server's "size" is used, not pageSize. With count 45 and size 20, page 2
                    // leaves 45 - 40 = 5, so isLoad is true; page 3 gives 45 - 60 < 0, so isLoad
                    // is false.
                    isLoad = (count - pageIndex * size > 0) ? true : false;
                    bean = JSON.parseArray(result, EvaluaSuccessBean.class);
                    if (bean != null && bean.size() > 0) {
                        // The header is added only for page 1, which happens before setAdapter
                        // below attaches the list.
                        setHeadView(true);
                        datas.addAll(bean);
                        // The scroll position and offset are saved before the adapter is replaced
                        // and restored afterwards, so appending a page does not jump back to the
                        // top.
                        int firstPos = list.getFirstVisiblePosition();
                        View firstChild = list.getChildAt(0);
                        int firstTop = firstChild == null ? 0 : firstChild.getTop();
                        adapter = new EvalSuccessListAdapter(context, datas);
                        list.setAdapter(adapter);
                        list.setSelectionFromTop(firstPos, firstTop);
                    } else {// 需要切换到 热门商品界面
                        // An empty later page leaves the entries already shown.
                        if (pageIndex == 1) {
                            setHeadView(false);
                            mEvalHot();// 填充金币商品
                        }
                    }
                } else { // 填充热门商品界面 数据

                    // An empty result switches to the goods grid. A non-zero code or a failed
                    // request does so only on the first page.
                    setHeadView(false);
                    mEvalHot();// 填充金币商品
                }
            } else if (pageIndex == 1) { // 填充热门商品界面
                setHeadView(false);
                mEvalHot();// 填充金币商品
            } else {
                // Rolling back lets the next scroll to the bottom ask for the same page again.
                pageIndex--;
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.e("测试数据", strMsg);
            if (pageIndex == 1) {
                setHeadView(false);
                mEvalHot();// 填充金币商品
            } else {
                pageIndex--;
            }
        }
    };

    /*
     * 查询金币商品 设置数据
     */
    private List<EvelGoldGoodsBean> goods = new ArrayList<EvelGoldGoodsBean>();

    private void mEvalHot() {
        list.setVisibility(View.GONE);
        // Relies on headView, which setHeadView creates; every caller runs setHeadView first.
        headView.setTextInfo("更多金币商品");
        mEvalHotShopAdapter = new EvalHotShopAdapter(list, null, R.layout.ada_eval_hot_goods);
        grid.setVerticalScrollBarEnabled(false);
        grid.setAdapter(mEvalHotShopAdapter);
        // Asks for six goods from the page given by pageIndex; the reply goes to callBack below.
        KJHttpUtil.httpGoldGoods(context, 2, 0, pageIndex, 6, callBack);
    }

    /*
     * 查询金币商品回调
     */
    HttpCallBack callBack = new HttpCallBack() {
        // 在执行请求之前
        @Override
        public void onPreStart() {

            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // The body is parsed only when it contains the text "result"; any other reply leaves
            // the grid unchanged.
            if (t.contains("result")) {
                count = JSON.parseObject(t).getInteger("count");
                // 取JSONArray对应的key
                String body = JSON.parseObject(t).getString("result");
                AutoLog.e(body);
                // 转成自定类对象
                List<EvelGoldGoodsBean> array = JSON.parseArray(body, EvelGoldGoodsBean.class);
                // 将数据刷新指定类对象
                goods.addAll(array);
                mEvalHotShopAdapter.refresh(goods);
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);

        }
    };

    public void getData() {
        KJHttpUtil.httpGetEvaluaList(context, AppLication.userInfoBean.getSpUserId(), pageIndex, pageSize, callback);
        // The scroll listener is attached once here, and every later page is requested from it.
        addmore();
    }

    /*
     * 上划添加更多
     */
    private void addmore() {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1) && isLoad) {
                            pageIndex++;
                            KJHttpUtil.httpGetEvaluaList(context, AppLication.userInfoBean.getSpUserId(), pageIndex, pageSize, callback);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    //添加head view
    private void setHeadView(boolean ishead) {
        // The header is built only on page 1, so later pages do not add a second one.
        if (pageIndex == 1) {
            headView = new EvaSuccessView(this, evalid, ordernumber, getglod);
            if (ishead) {
                list.addHeaderView(headView.creatHeadView());
            } else {
                grid.addHeaderView(headView.creatHeadView());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After newFinish starts the next screen, the key event still goes on to super.
            newFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从评价中心进入时回到评价中心，否则回到订单列表
     */
    private void newFinish() {
        // The caller sets the tag "EvaluaCentetActivity" when it opens this screen from the
        // evaluation centre.
        if (!TextUtils.isEmpty(tagIndex) && tagIndex.equals("EvaluaCentetActivity")) {//从评价中心跳转过来
            startActivity(new Intent(context, EvaluaCentetActivity.class));
            finish();

        } else {
            Intent intent = new Intent(context, OrderListActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
