/*
 * Binds evaluation labels to rounded chips from ada_eva_label. A selected label is drawn as a
 * filled red chip with opaque white text, and any other label as a gray outline with gray
 * 0xff999999 text.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.EvaLabelBean;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class EvaMainAdapter extends AutoAdapter<EvaLabelBean> {

    public EvaMainAdapter(AbsListView view, Collection<EvaLabelBean> mDatas) {
        super(view, mDatas, R.layout.ada_eva_label);
    }

    @Override
    public void convert(AdapterHolder helper, EvaLabelBean item, boolean isScrolling, int position) {
        TextView textView = helper.getView(R.id.root_tv);
        textView.setText(item.getLabel());
        // Both branches set the background and the text color, so the look depends only on
        // isSelect and not on what the view showed before.
        if (item.isSelect()) {
            textView.setBackgroundResource(R.drawable.full_red_ff5555_round30);
            textView.setTextColor(0xffffffff);
        } else {
            textView.setBackgroundResource(R.drawable.hollow_line_gray_eaeaea_round30);
            textView.setTextColor(0xff999999);
        }

    }
}
