package com.brirara.shopper.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.userinfo.EventBaseData;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 填写发票信息：发票抬头类型（1 个人，2 单位）、单位名称、纳税人识别号、收票邮箱，
 * 带入已填的值；确定后通过 EventBus（44）交回支付页。
 */
public class InvoiceInfoActivity extends BaseActivity {
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;
    @BindView(click = true, id = R.id.title_left_tv)
    private TextView tv_back;
    @BindView(id = R.id.invoice_type_rg)
    private RadioGroup rg_type;
    @BindView(id = R.id.invoice_title_et)
    private EditText et_title;
    @BindView(id = R.id.invoice_taxpayer_et)
    private EditText et_taxpayer;
    @BindView(id = R.id.invoice_email_et)
    private EditText et_email;
    @BindView(click = true, id = R.id.invoice_confirm_btn)
    private Button btn_confirm;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_invoice_info);
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("发票信息");
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 个人发票不需要单位名称和纳税人识别号
                int visibility = checkedId == R.id.invoice_company_rb ? View.VISIBLE : View.GONE;
                et_title.setVisibility(visibility);
                et_taxpayer.setVisibility(visibility);
            }
        });
        int invoiceTitleType = getIntent().getIntExtra("invoiceTitleType", 1);
        rg_type.check(invoiceTitleType == 2 ? R.id.invoice_company_rb : R.id.invoice_personal_rb);
        et_title.setText(getIntent().getStringExtra("invoiceTitle"));
        et_taxpayer.setText(getIntent().getStringExtra("invoiceTaxpayerID"));
        et_email.setText(getIntent().getStringExtra("invoiceEmail"));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.invoice_confirm_btn:
                int invoiceTitleType = rg_type.getCheckedRadioButtonId() == R.id.invoice_company_rb ? 2 : 1;
                String invoiceTitle = invoiceTitleType == 2 ? et_title.getText().toString().trim() : "个人";
                String invoiceTaxpayerID = invoiceTitleType == 2 ? et_taxpayer.getText().toString().trim() : "";
                String invoiceEmail = et_email.getText().toString().trim();
                if (invoiceTitleType == 2 && TextUtils.isEmpty(invoiceTitle)) {
                    ViewInject.toast("请输入单位名称");
                    break;
                }
                if (TextUtils.isEmpty(invoiceEmail)) {
                    ViewInject.toast("请输入收票邮箱");
                    break;
                }
                EventBus.getDefault().post(new EventBaseData(invoiceTitleType, invoiceTitle, invoiceTaxpayerID, invoiceEmail, 44));
                finish();
                break;
            default:
                break;
        }
    }
}
