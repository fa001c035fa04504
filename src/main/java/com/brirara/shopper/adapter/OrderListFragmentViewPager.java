package com.brirara.shopper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brirara.shopper.fragment.FragmentOrderList;

import java.util.List;

/**
 * 订单列表：一个 Tab 一页 FragmentOrderList（参数为 Tab 标题和位置）
 */
public class OrderListFragmentViewPager extends FragmentPagerAdapter {
    private List<String> tabTitles;
    /**
     * 已创建的页，按位置记录，update 时刷新对应的页
     */
    private SparseArray<FragmentOrderList> fragments = new SparseArray<FragmentOrderList>();

    public OrderListFragmentViewPager(FragmentManager fm, List<String> tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentOrderList.newInstance(tabTitles.get(position), position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentOrderList fragment = (FragmentOrderList) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles == null ? 0 : tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    /**
     * 刷新 item 位置的订单列表（该页尚未创建时不处理）
     */
    public void update(int item) {
        FragmentOrderList fragment = fragments.get(item);
        if (fragment != null) {
            fragment.update();
        }
    }
}
