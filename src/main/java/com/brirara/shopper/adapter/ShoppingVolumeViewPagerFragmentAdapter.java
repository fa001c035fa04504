package com.brirara.shopper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brirara.shopper.fragment.FragmentShoppingVolumeList;

import java.util.List;

/**
 * 购物券列表：一个 Tab 一页 FragmentShoppingVolumeList（参数为 Tab 标题和位置）
 */
public class ShoppingVolumeViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<String> tabTitles;
    /**
     * 已创建的页，按位置记录，update 时刷新对应的页
     */
    private SparseArray<FragmentShoppingVolumeList> fragments = new SparseArray<FragmentShoppingVolumeList>();

    public ShoppingVolumeViewPagerFragmentAdapter(FragmentManager fm, List<String> tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentShoppingVolumeList.newInstance(tabTitles.get(position), position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentShoppingVolumeList fragment = (FragmentShoppingVolumeList) super.instantiateItem(container, position);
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
     * 重新加载 item 位置的购物券列表（该页尚未创建时不处理）
     */
    public void update(int item) {
        FragmentShoppingVolumeList fragment = fragments.get(item);
        if (fragment != null) {
            fragment.update(item);
        }
    }
}
