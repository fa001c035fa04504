package com.brirara.shopper.adapter;

import android.content.Context;

import java.util.List;

/**
 * 订单筛选弹窗的列表项（全部、待付款……），同 GoldenPopuAdapter
 */
public class OrderPoupWindowAdapter extends GoldenPopuAdapter {

    public OrderPoupWindowAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
