/*
 * Shows read-only evaluation rows: the mention group with commas replaced by spaces, a nested
 * comment list, and a divider that is hidden only on the last row.
 */
package com.brirara.shopper.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.AutoStuEvalBean;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.view.MyListView;

/**
 * 自动评价Adapter
 */

public class StuEvalShowAdapter extends AutoAdapter<AutoStuEvalBean> {
    public StuEvalShowAdapter(AbsListView view, Collection<AutoStuEvalBean> mDatas) {
        super(view, mDatas, R.layout.ada_str_eval_show);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void convert(AdapterHolder helper, AutoStuEvalBean item,
            boolean isScrolling, int position) {
        // Requires a non-null mention group; "a,b" is shown as "a b".
        helper.setText(R.id.notice_tv, item.getAtGroup().replace(",", " "));

        MyListView lv = helper.getView(R.id.auto_comment_my_lv);
        CommentAdapter adapter = new CommentAdapter( lv, item.getClassEvaluation());
        lv.setAdapter(adapter);

        View line_v = helper.getView(R.id.line_v);
        // Visibility is set in both branches because row views are recycled; with three items, row
        // 2 hides the line.
        if(position == mDatas.size()-1){
            line_v.setVisibility(View.GONE);
        }else{
            line_v.setVisibility(View.VISIBLE);
        }
    }
}
