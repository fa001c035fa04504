package com.brirara.shopper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirara.shopper.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 充值成功：显示充值金额（payAmount）、赠送金币（giveGold）和支付方式（payType 1 微信，2 支付宝）。
 * 完成或返回时以 UserBalanceActivity.RECHARGE_RESULT_OK 结束，充值页随之关闭；也可去金币专区。
 */
public class UserBalanceDetailsActivity extends BaseActivity {
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;
    @BindView(click = true, id = R.id.title_left_tv)
    private TextView tv_back;
    @BindView(id = R.id.balance_pay_amount_tv)
    private TextView tv_pay_amount;
    @BindView(id = R.id.balance_give_gold_tv)
    private TextView tv_give_gold;
    @BindView(id = R.id.balance_pay_type_tv)
    private TextView tv_pay_type;
    @BindView(click = true, id = R.id.balance_gold_mall_btn)
    private Button btn_gold_mall;
    @BindView(click = true, id = R.id.balance_finish_btn)
    private Button btn_finish;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_user_balance_details);
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("充值详情");
        Intent intent = getIntent();
        int payAmount = intent.getIntExtra("payAmount", 0);
        int giveGold = intent.getIntExtra("giveGold", 0);
        int payType = intent.getIntExtra("payType", 0);
        tv_pay_amount.setText("充值金额：" + payAmount + "元");
        if (giveGold > 0) {
            tv_give_gold.setText("赠送" + giveGold + "金币");
        } else {
            tv_give_gold.setVisibility(View.GONE);
        }
        tv_pay_type.setText(payType == 1 ? "支付方式：微信支付" : "支付方式：支付宝支付");
        setResult(UserBalanceActivity.RECHARGE_RESULT_OK);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_tv:
            case R.id.balance_finish_btn:
                finish();
                break;
            case R.id.balance_gold_mall_btn:
                Intent intent = new Intent(this, GoldMallActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("source_type", "UserBalanceDetailsActivity");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
