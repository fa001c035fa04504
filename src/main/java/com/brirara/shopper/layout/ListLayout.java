/*
 * Binds the empty-state TextView and the ListView to public fields through kjframe BindView
 * annotations, searching either an activity's decor view or a given layout view; initListData runs
 * after binding and has an empty body.
 */
package com.brirara.shopper.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirara.shopper.R;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 列表
 */
public class ListLayout {
    private Activity act;
    @BindView(id = R.id.empty_tv)
    public TextView emptyTv;
    @BindView(id = R.id.lv)
    public ListView lv;

//======================================================= 基本 =======================================================

    public ListLayout(Activity act) {
        this.act = act;
        AnnotateUtil.initBindView(this, act.getWindow().getDecorView());
        initListData();
    }

    public ListLayout(View layout) {
        // The layout's context is cast to Activity, so this constructor needs a view inflated with
        // an activity context.
        act = (Activity) layout.getContext();

        AnnotateUtil.initBindView(this, layout);
        initListData();
    }

    /**
     * 初始化列表数据
     */
    private void initListData() {

    }

}
