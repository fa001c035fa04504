/*
 * View contract for the voucher list page: it sets the title strings and whether they can be
 * clicked.
 */
package com.brirara.shopper.callback.interfaces;

/**
 * 代金券列表页View
 */

public interface IShoppingVolumeListActView {
    void refreshTitleView(String[] stringTitle,boolean isCanClick);
}
