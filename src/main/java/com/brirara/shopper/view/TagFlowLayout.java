package com.brirara.shopper.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brirara.shopper.adapter.TagFlowAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * 单选的流式标签（商品属性）：点击未选中的标签选中它并取消其他标签，回调 onSelected；再次点击取消选中。
 * 默认选中项取自适配器的 setSelectedList
 */
public class TagFlowLayout extends FlowLayout implements TagFlowAdapter.OnDataChangedListener {

    private TagFlowAdapter adapter;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagFlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * 当前选中的位置
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        selected.clear();
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag instanceof TextView) {
                // 选中的标签文字变红
                TextView tv = (TextView) tag;
                tv.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                        new int[]{0xFFFF5555, tv.getCurrentTextColor()}));
            }
            boolean checked = preChecked.contains(i);
            tag.setSelected(checked);
            if (checked) {
                selected.add(i);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(v, position);
                }
            });
            addView(tag);
        }
    }

    private void doSelect(View v, int position) {
        if (selected.contains(position)) {
            selected.remove(position);
            v.setSelected(false);
            return;
        }
        for (Integer old : selected) {
            getChildAt(old).setSelected(false);
        }
        selected.clear();
        selected.add(position);
        v.setSelected(true);
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList(), position);
        }
    }

    /**
     * 选中标签时回调
     */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet, int position);
    }
}
