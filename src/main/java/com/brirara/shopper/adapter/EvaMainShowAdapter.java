/*
 * Binds evaluation labels for display using the same ada_eva_label layout as EvaMainAdapter, but
 * only the text color marks selection: opaque white when selected, light gray 0xffababab
 * otherwise.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.EvaLabelBean;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class EvaMainShowAdapter extends AutoAdapter<EvaLabelBean> {

    public EvaMainShowAdapter(AbsListView view, Collection<EvaLabelBean> mDatas) {
        super(view, mDatas, R.layout.ada_eva_label);
    }

    @Override
    public void convert(AdapterHolder helper, EvaLabelBean item, boolean isScrolling, int position) {
        TextView textView = helper.getView(R.id.root_tv);
        textView.setText(item.getLabel());
        // The background is never set here, so it stays as the layout defines it for every label.
        if (item.isSelect()) {
            textView.setTextColor(0xffffffff);
        } else {
            textView.setTextColor(0xffababab);
        }

    }
}
