/*
 * Holds the state shared with ControlModule: the selected tab position, the local database handle
 * and the adapter currently attached to the list. initAda1 and initAda2 replace that adapter on
 * each tab switch.
 */
package com.brirara.shopper.module;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brirara.shopper.adapter.HistorySayAdapter;
import com.brirara.shopper.adapter.TooSayAdapter;
import com.brirara.shopper.layout.ListLayout;

import lib.auto.adapter.AutoAdapter;

import org.kymjs.kjframe.KJDB;

public class DataModule {
    public KJDB kjdb = KJDB.create();
    public final static String Intent_POSITION = "position";
    public int position;
    public AutoAdapter adapter;
    private Fragment frag;
    private Activity act;

    /**
     * The fragment must have arguments, and a missing position key reads as 0.
     */
    public DataModule(Fragment frag) {
        act = frag.getActivity();
        this.position = frag.getArguments().getInt(Intent_POSITION);
    }

    /**
     * Leaves position at 0, so ControlModule takes the common-phrase branch.
     */
    public DataModule(View layout) {
        act = (Activity) layout.getContext();
    }

    /**
     * 常用语
     *
     * @param listLayout
     */
    public void initAda1(ListLayout listLayout) {
        adapter = new TooSayAdapter(listLayout.lv, null);
        listLayout.lv.setAdapter(adapter);
    }

    /**
     * 历史记录
     *
     * @param listLayout
     */
    public void initAda2(ListLayout listLayout) {
        adapter = new HistorySayAdapter(listLayout.lv, null);
        listLayout.lv.setAdapter(adapter);
        // Only the history list shows emptyTv when it has no rows.
        listLayout.lv.setEmptyView(listLayout.emptyTv);
    }
}
