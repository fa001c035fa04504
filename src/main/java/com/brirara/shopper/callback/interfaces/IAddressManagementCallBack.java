/*
 * Callback contract for address data: passes back a raw info string, and a position plus an int
 * for deleting an item.
 */
package com.brirara.shopper.callback.interfaces;

/**
 * 收货地址获取回调数据
 */

public interface IAddressManagementCallBack {
    void refreshInfo(String info);
    void delItemInfo(int position,int i);
}
