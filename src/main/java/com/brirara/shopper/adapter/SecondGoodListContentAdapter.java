package com.brirara.shopper.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 商品列表更多分类弹窗的格子，同 GoldenPopuAdapter
 */
public class SecondGoodListContentAdapter extends GoldenPopuAdapter {

    public SecondGoodListContentAdapter(Activity context, List<String> data) {
        super(context, data);
    }
}
