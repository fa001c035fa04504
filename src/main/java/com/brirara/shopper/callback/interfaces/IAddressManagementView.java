/*
 * View contract for the address list: it redraws with a list of address entries, or removes the
 * row at a position.
 */
package com.brirara.shopper.callback.interfaces;

import com.brirara.shopper.bean.ReceivingAddressBean;

import java.util.List;

/**
 * 收货地址更新View
 */

public interface IAddressManagementView {
    void refreshView(List<ReceivingAddressBean.ListBean> addresslist);
    void delItemView(int position);
}
