/*
 * Finds the ListView with id lv in the given activity's window and attaches an AutoAdapter to it,
 * either one passed to the constructor or one supplied later through setAdapter; the view lookup
 * has to run before any adapter is set, so the constructor calls findViewById first and
 * initListView second.
 */
package com.brirara.shopper.layout;

import android.view.View;
import android.widget.ListView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;

import lib.auto.adapter.AutoAdapter;

/**
 * 列表拼装
 */
public class JigsawLay {
    private BaseActivity act;
    private ListView lv;

    private AutoAdapter ada;

    public JigsawLay(BaseActivity act) {
        this(act, null);
    }

    public JigsawLay(BaseActivity act, AutoAdapter ada) {
        this.act = act;
        this.ada = ada;

        // The decor view is searched, so the activity's content view must already be set;
        // otherwise lv stays null and setting a non-null adapter throws NullPointerException.
        findViewById(act.getWindow().getDecorView());
        initListView();
    }

//======================================================= 基本 =======================================================

    /**
     * 初始化控件
     */
    private void findViewById(View view) {
        lv = (ListView) view.findViewById(R.id.lv);
    }

    private void initListView() {
        if (ada != null) {
            lv.setAdapter(ada);
        }
    }

//======================================================= 功能 =======================================================

    /**
     * 设置adapter
     */
    public void setAdapter(AutoAdapter ada) {
        this.ada = ada;
        // A null adapter is stored in the field but leaves the list's current adapter in place.
        if (ada != null) {
            lv.setAdapter(ada);
        }
    }

    /**
     * 获取ListView
     */
    public ListView getLv() {
        return lv;
    }

}
