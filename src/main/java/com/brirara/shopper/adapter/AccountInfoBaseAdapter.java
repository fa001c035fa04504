/*
 * Fills one row of an account log list. For account log entries it shows the creation time, a
 * label chosen by the entry's type code, the signed amount and the balance after it. Rows holding
 * any other item type get only the base class's conversion.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;

import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AccountLogBean;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class AccountInfoBaseAdapter extends AutoAdapter {
    protected static final String TAG = "AccountInfoBaseAdapter";

    public AccountInfoBaseAdapter(AbsListView view, Collection mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling, int position) {
        super.convert(holder, item, isScrolling, position);

        if (item instanceof AccountLogBean.ContentBean) {
            AccountLogBean.ContentBean contentBean = (AccountLogBean.ContentBean) item;

            holder.setText(R.id.tv_rebatetime, contentBean.getCreateTime());

            // inOutFlag 1 prefixes "+ ", 2 prefixes "- ", and any other value leaves the amount
            // with no sign.
            String flagStr = "";
            if (contentBean.getInOutFlag() == 1) {
                flagStr = "+ ";
            } else if (contentBean.getInOutFlag() == 2) {
                flagStr = "- ";
            }

            // Only type codes 11, 12 and 21 have a label; any other code sets tv_two to empty
            // text.
            String typeStr = "";
            if (contentBean.getInOutType() == 11) {
                typeStr = "返利分销奖金";
            } else if (contentBean.getInOutType() == 12) {
                typeStr = "提现失败返款";
            } else if (contentBean.getInOutType() == 21 ) {
                typeStr = "提现";
            }
            holder.setText(R.id.tv_two, typeStr);

            // Example: flag 2 and an amount of 30 give "- " followed by the
            // account_info_adapter_amount resource formatted with "30"; the balance below is
            // formatted the same way but never carries a sign.
            holder.setText(R.id.tv_rebatemoney_now, flagStr +
                    AppLication.context.getString(R.string.account_info_adapter_amount, String.valueOf(contentBean.getAmount())));

            holder.setText(R.id.tv_rebatemoney_remain,
                    AppLication.context.getString(R.string.account_info_adapter_balance, String.valueOf(contentBean.getBalance())));
        }
    }
}
