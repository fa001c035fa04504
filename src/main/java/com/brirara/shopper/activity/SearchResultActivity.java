/*
 * Reads the caller name from the "from" Intent extra and fills the search_fl container with a
 * search fragment chosen by that name. Home and Find callers get FragmentHomeSearch, the
 * supermarket and goods-list callers get FragmentShopSearch, and the WX add-friend caller gets
 * FragmentWXSearch. Any other name matches no branch, so initData adds no fragment.
 */
package com.brirara.shopper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brirara.shopper.R;
import com.brirara.shopper.fragment.FragmentHomeSearch;
import com.brirara.shopper.fragment.FragmentShopSearch;
import com.brirara.shopper.fragment.FragmentWXSearch;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.BindView;

/**
 * 搜索类activity
 */
public class SearchResultActivity extends BaseActivity {
    private static final String TAG = "SearchResultActivity";

    @BindView(id = R.id.search_fl)
    FrameLayout searchFl;

    private String from;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_search_result);
        ctxbase = this;
    }

    @Override
    public void initData() {
        // Must run before the comparisons below, since they read the from field it sets.
        getIntentData();
        if (from.equals("FragmentHome")) {//首页搜索来自
            changeFragment(R.id.search_fl, new FragmentHomeSearch());
        } else if (from.equals("FragmentFind")) {//发现
            // Only the Find caller hands its name on to the fragment, as the "from" argument.
            FragmentHomeSearch fragmentHomeSearch = new FragmentHomeSearch();
            Bundle bundle = new Bundle();
            bundle.putString("from", this.from);
            fragmentHomeSearch.setArguments(bundle);
            changeFragment(R.id.search_fl, fragmentHomeSearch);
        } else if (from.equals("EducationSupermarketActivity")) {
            changeFragment(R.id.search_fl, new FragmentShopSearch());
        } else if (from.equals("GoodsListActivity")) {
            changeFragment(R.id.search_fl, new FragmentShopSearch());
        } else if (from.equals("WXAddFriendActivity")) {
            changeFragment(R.id.search_fl, new FragmentWXSearch());
        }
    }

    /**
     * 获取 Intent 数据
     */
    public void getIntentData() {
        Intent in = getIntent();
        if (in != null) {
            // The caller puts this name into the launching Intent's extras.
            this.from = in.getExtras().getString("from");
            AutoLog.v(TAG, "搜索来自于：" + this.from + "页面");
        }
    }
}
