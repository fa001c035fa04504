/*
 * Fills each comment row from a StuLabelBean with its type name, a MyRatingBar set to the bean's
 * red-heart count, and the comment text. The row layout is fixed to ada_comment_item rather than
 * passed in by the caller.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.StuLabelBean;
import com.brirara.shopper.view.MyRatingBar;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class CommentAdapter extends AutoAdapter<StuLabelBean> {
    public CommentAdapter(AbsListView view, Collection<StuLabelBean> mDatas) {
        super(view, mDatas, R.layout.ada_comment_item);
    }

    @Override
    public void convert(AdapterHolder helper, StuLabelBean item, boolean isScrolling, int position) {

        helper.setText(R.id.main_tv, item.getTypeName());
        MyRatingBar myRatingBar = helper.getView(R.id.main_my_rb);
        myRatingBar.setRating(item.getRedHeartNum());
        helper.setText(R.id.main_msg_tv, item.getRhnComment());
    }
}
