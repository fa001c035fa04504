package com.brirara.shopper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 商品详情底部（详情、参数、评价）的 Fragment 分页适配器，同 SmSchoolFragAdapter
 */
public class ProductDetailsBottomAdapter extends SmSchoolFragAdapter {

    public ProductDetailsBottomAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, null, fragments, titles);
    }
}
