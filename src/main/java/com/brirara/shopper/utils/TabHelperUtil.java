/*
 * Fills a ViewPager with one fragment per tab and binds a TabSliding strip to it. Category tabs
 * each get a CommItemFrag, and search tabs each get a SearchItemFrag. Both paths end in the
 * list-based setAdatper, which installs a MyPageAdapter, selects the start page and then attaches
 * the strip.
 */
package com.brirara.shopper.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.brirara.shopper.adapter.MyPageAdapter;
import com.brirara.shopper.bean.CommTypeBean;
import com.brirara.shopper.fragment.CommItemFrag;
import com.brirara.shopper.fragment.SearchItemFrag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.auto.view.tab.TabSliding;

public class TabHelperUtil {
    /**
     * Starts on the first tab.
     */
    public static void initCommTabs(List<CommTypeBean> list, FragmentManager fm, TabSliding TabsPSTS, ViewPager vp) {
        initCommTabs(list, fm, 0, TabsPSTS, vp);
    }

    public static void initCommTabs(List<CommTypeBean> list, FragmentManager fm, int index, TabSliding TabsPSTS, ViewPager vp) {
        int len = list.size();
        Fragment[] fragments = new Fragment[len];
        // Each fragment gets its tab position and the category id as "shoppingType". Titles are
        // built in the same list order, so fragment i matches title i.
        for (int i = 0; i < len; i++) {
            CommItemFrag commItemFrag = new CommItemFrag();
            Bundle b = new Bundle();
            b.putInt("position", i);
            b.putInt("shoppingType", list.get(i).getCategoryId());
            commItemFrag.setArguments(b);
            fragments[i] = commItemFrag;
        }

        List<String> l = new ArrayList<String>();
        for (CommTypeBean item : list) {
            l.add(item.getCategoryName());
        }

        setAdatper(l, fm, index, TabsPSTS, vp, fragments);
    }

    /**
     * order needs at least tabs.length entries, or ArrayIndexOutOfBoundsException is thrown.
     * order[i] and keyWord go to the fragment for tab i.
     */
    public static void initSerchTabs(String[] tabs, String keyWord, FragmentManager fm, int index, TabSliding TabsPSTS,
                                     ViewPager vp, int[] order) {
        int len = tabs.length;
        Fragment[] fragments = new Fragment[len];
        for (int i = 0; i < len; i++) {
            fragments[i] = SearchItemFrag.newInstance(order[i], keyWord);
        }
        setAdatper(tabs, fm, index, TabsPSTS, vp, fragments);
    }

    private static void setAdatper(String[] tabs, FragmentManager fm, int index, TabSliding TabsPSTS, ViewPager vp, Fragment[] fragments) {
        List<String> list = Arrays.asList(tabs);
        setAdatper(list, fm, index, TabsPSTS, vp, fragments);
    }

    /**
     * The adapter and current page are set before the divider is turned off and the strip is bound
     * to the pager.
     */
    private static void setAdatper(List<String> list, FragmentManager fm, int index, TabSliding TabsPSTS, ViewPager vp, Fragment[] fragments) {
        MyPageAdapter adapter = new MyPageAdapter(fm, list, fragments);
        vp.setAdapter(adapter);
        vp.setCurrentItem(index);

        TabsPSTS.setDrawDivider(false);
        TabsPSTS.setViewPager(vp);
    }
}
