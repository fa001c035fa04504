/*
 * Shows the gold won from an answer activity and lets the user share a reward link to a WeChat
 * session or timeline, or go on to the gold mall. All data comes from intent extras read in
 * initData, and the share link is built there from the reward and activity id. Both the title-bar
 * back icon and the hardware back key go through backIntent. It opens a new AnswerWinPrizeActivity
 * carrying isReceive and then finishes this one.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.TransactionShareUtils;

import org.kymjs.kjframe.ui.BindView;

public class ReceivePrizesActivity extends BaseActivity {
    private final static String TAG = "ReceivePrizesActivity";

    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;

    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mIvLeftBack;

    @BindView(id = R.id.tv_get_gold_num)
    private TextView mTvGetGoldNum;

    @BindView(id = R.id.tv_count_gold_num)
    private TextView mTvCountGoldNum;

    @BindView(id = R.id.ll_wechat, click = true)
    private LinearLayout mLlShardWeChat;

    @BindView(id = R.id.ll_friend_circle, click = true)
    private LinearLayout mLlShardFriendCircle;

    @BindView(id = R.id.ll_hbhy, click = true)
    private LinearLayout mLlShardHBHY;

    @BindView(id = R.id.ll_hbbl, click = true)
    private LinearLayout mLlShardHBBL;

    @BindView(id = R.id.btn_buy_now, click = true)
    private Button mBtnBuyNow;

    @BindView(id = R.id.ll_account_gold)
    private LinearLayout mLlAccountGold;

    private Context context;
    private int goldReward;
    private int totlaGold;
    private String shardName;
    private String activityId;
    private String shareTitle;
    private String shareDescribe;
    private String shareImgUrl;
    private String userId;
    /**
     * Defaults to 1 when the extra is absent and is passed on unchanged by backIntent.
     */
    private int isReceive;
    private String link;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_receive_prizes);
        context = this;
    }

    @Override
    public void initData() {
        super.initData();

        mTitleMiddleTv.setText("领取奖品");
        mIvLeftBack.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default, so link and the share texts stay null.
        if(bundle != null){
            String source_type = bundle.getString("source_type");
            goldReward = bundle.getInt("goldReward");
            // Coming from the guidance screen, the account total is not read; INVISIBLE hides it
            // but keeps its layout space.
            if(!"AnswerGuidanceActivity".equals(source_type)){
                totlaGold = bundle.getInt("totlaGold");
                mTvCountGoldNum.setText(String.valueOf(totlaGold));
            }else{
                mLlAccountGold.setVisibility(View.INVISIBLE);
            }

            activityId = bundle.getString("activityId");
            shareTitle = bundle.getString("shareTitle");
            shareDescribe = bundle.getString("shareDescribe");
            shareImgUrl = bundle.getString("shareImgUrl");
            isReceive = bundle.getInt("isReceive",1);
            // Example: goldReward 5 and activityId "a1" give the host followed by
            // "/answer/share?goldNum=5&activityId=a1".
            link = Configer.HTTP_HOST_SHOPCATEGORY +
                    "/answer/share?goldNum="+ goldReward +"&activityId=" + activityId ;
            mTvGetGoldNum.setText(String.valueOf(goldReward));

        }


    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv: // 返回
                backIntent();
                break;
            case R.id.ll_wechat: // 微信
                // shardName has to be set before startShare, which passes it as the share target.
                shardName = "WeChatSession";
                startShare();
                break;
            case R.id.ll_friend_circle: // 朋友圈
                shardName = "WeChatTimeline";
                startShare();
                break;
            case R.id.btn_buy_now:
                // Tags the launch so GoldMallActivity can tell where it was opened from.
                Bundle bundle = new Bundle();
                bundle.putString("source_type","ReceivePrizesActivity");
                Intent intent = new Intent(context,GoldMallActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void startShare() {
        TransactionShareUtils transactionShareUtils = new TransactionShareUtils(context);
        // Sends the texts, link and image URL read in initData, plus the target chosen by the
        // click that led here.
        transactionShareUtils.shareUtils(shareTitle, shareDescribe, link, shareImgUrl, shardName, 1);

    }


    // 按手机物理按键返回上一个页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = true;
        // Back is consumed here and sent to backIntent, so the default
        // back handling never runs; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backIntent();
        } else {
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }

    /**
     * Starts a new AnswerWinPrizeActivity carrying isReceive instead of popping back to an earlier
     * one, then closes this screen.
     */
    private void backIntent(){
        Intent it = new Intent(context,AnswerWinPrizeActivity.class);
        it.putExtra("isReceive",isReceive);
        startActivity(it);
        finish();
    }
}
