package com.brirara.shopper.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 聊天、好友页的 Fragment 分页适配器，同 SmSchoolFragAdapter
 */
public class chatPageAdapter extends SmSchoolFragAdapter {

    public chatPageAdapter(FragmentManager fm, Activity activity, List<Fragment> fragments, List<String> titles) {
        super(fm, activity, fragments, titles);
    }
}
