/*
 * Lists answer-to-win activities under a header row, fetched for the status picked in the
 * RadioGroup. Every fetch goes through onRefresh. onRefresh numbers each request and forwards only
 * the newest request's success, failure and finish to the shared answerWinPrizeCallBack. Tapping a
 * row opens login when the user is not logged in. Otherwise it opens AnswerGuidanceActivity with
 * that row's id, reward and receive status plus the current activityStatus. A login result of 111,
 * or a new intent carrying isReceive 1, triggers a refresh.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.AnswerWinPrizeListViewAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AnswerWinPrizeBean;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 答题拿奖
 */
public class AnswerWinPrizeActivity extends BaseActivity implements AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = "AnswerWinPrizeActivity";
    private Context context;
    @BindView(click = true,id = R.id.ib_back)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.radio_group)
    private RadioGroup mRadioGroup;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout swipe_refresh;
    @BindView(id = R.id.lv_center)
    private ListView listView;

    @BindView(id = R.id.tv_no_data)
    private TextView mTvNoData;

    private AnswerWinPrizeListViewAdapter adapter;
    private View listViewHeadView;
    private List<AnswerWinPrizeBean.DataBean> resultList;
    /**
     * Sent with the list request and also passed to the adapter in onFinish; the radio buttons
     * switch it between 1 and 2.
     */
    private int activityStatus = 1;//抢签状态  1开始签到 2一分钟开抢


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_answer_win_prize);
    }

    @Override
    public void initData() {
        super.initData();
        context =this;
        resultList = new ArrayList<>();
        // The header row takes ListView position 0, so every data row sits one position above its
        // index in resultList.
        listViewHeadView = View.inflate(this,R.layout.win_prize_list_view_head_item,null);
        listView.addHeaderView(listViewHeadView);
        //获取数据
        onRefresh();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.select_color);
        adapter = new AnswerWinPrizeListViewAdapter(context,resultList);
        listView.setAdapter(adapter);

        //设置Item的点击事件
        listView.setOnItemClickListener(this);
        //设置点击事件监听
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.ib_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    private int itemClickPosition;
    /**
     * ListView的Item点击监听
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips the header. Tapping ListView position 3 picks resultList index 2.
        if(position != 0){
            itemClickPosition = position -1;
            if (AppLication.isLogin == 0) {
                //未登录 跳转登录界面
                Intent intent = new Intent(context, LoginActivity.class);
                // Login returns through request code 666. onActivityResult only refreshes the list
                // on result 111 and does not go on to open the tapped activity.
                startActivityForResult(intent, 666);
            } else {
                //已经登录，跳转到答题引导界面
                targetJump();
            }
        }
    }

    /**
     * 跳转到指定界面
     */
    private void intentH5(Bundle bundle, Class toClass) {
        Intent intent = new Intent(context, toClass);
        if(bundle!=null) intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 接受反馈
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 666:
                if(resultCode==111){
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

    private void targetJump() {
            int activityId = resultList.get(itemClickPosition).getId();
            int goldReward = resultList.get(itemClickPosition).getGoldReward();
            int receiveStatus = resultList.get(itemClickPosition).getReceiveStatus();
            Bundle bundle = new Bundle();
            bundle.putInt("activityId",activityId);
            bundle.putInt("goldReward",goldReward);
            bundle.putInt("receiveStatus",receiveStatus);
            bundle.putInt("activityStatus", activityStatus);
            intentH5(bundle,AnswerGuidanceActivity.class);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_begin_minute:
                //一分钟开签
                activityStatus = 2;
                onRefresh();
                break;
            case R.id.rb_starting:
                //开始签到
                activityStatus = 1;
                onRefresh();
                break;
        }
    }

    /**
     * 刷新界面
     */
    @Override
    public void onRefresh() {
        mTvNoData.setVisibility(View.GONE);
        // Tags each request so older responses are dropped. If the tab is switched twice quickly,
        // request 1's reply arrives after requestSeq is 2 and is ignored. onPreStart is forwarded
        // for every request, so each one clears the list.
        final int seq = ++requestSeq;
        KJHttpUtil.getAnswerActivityList(context,activityStatus,new HttpCallBack() {
            @Override
            public void onPreStart() {
                answerWinPrizeCallBack.onPreStart();
            }

            @Override
            public void onSuccess(String t) {
                if(seq == requestSeq) answerWinPrizeCallBack.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if(seq == requestSeq) answerWinPrizeCallBack.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                if(seq == requestSeq) answerWinPrizeCallBack.onFinish();
            }
        });
    }

    private int requestSeq;

    /**
     * 获取数据请求回调
     */
    HttpCallBack answerWinPrizeCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // Empties the list before loading, so rows from the previous status never stay on
            // screen while the new status loads.
            if(resultList!=null){
                resultList.clear();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
            // A pull-to-refresh already shows its own spinner, so the progress dialog is used only
            // for tab switches, login results and new intents.
            if(!swipe_refresh.isRefreshing()){
                startProgressDialog("正在加载中...",context);
            }
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if ("success".equals(JSON.parseObject(t).getString("code"))) {
                AnswerWinPrizeBean answerWinPrizeBean = JSON.parseObject(t,AnswerWinPrizeBean.class);
                // A null or empty data list shows the no-data text instead of rows.
                if(answerWinPrizeBean.getData()!=null&&answerWinPrizeBean.getData().size()>0){
                    resultList.addAll(answerWinPrizeBean.getData());
                    mTvNoData.setVisibility(View.GONE);
                }else{
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("message"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器错误！" + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
            // Passes the status the list was requested with to the adapter and ends the swipe
            // spinner; stale requests never reach this point.
            adapter.setType(activityStatus);
            adapter.notifyDataSetChanged();
            swipe_refresh.setRefreshing(false);
        }
    };

    /**
     * 接收新的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //主动领取成功刷新数据
        int isReceive = intent.getIntExtra("isReceive", 0);
        if(isReceive == 1){
            //刷新数据
            onRefresh();
        }
    }
}
