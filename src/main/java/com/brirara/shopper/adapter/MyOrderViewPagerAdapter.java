package com.brirara.shopper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 我的订单（金币订单、消费订单）的 Fragment 分页适配器，同 SmSchoolFragAdapter
 */
public class MyOrderViewPagerAdapter extends SmSchoolFragAdapter {

    public MyOrderViewPagerAdapter(ViewPager viewPager, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, viewPager.getContext(), fragments, titles);
    }
}
