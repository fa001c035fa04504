package com.brirara.shopper.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签，标签由 ListAdapter 生成，数据变化时重新生成。
 * 选择模式 setTagCheckedMode：0 只响应点击(OnTagClickListener)，1 单选，2 多选；单选、多选时点击切换选中并回调 OnTagSelectListener
 */
public class FlowTagLayout extends FlowLayout {

    private static final int CHECKED_NONE = 0;
    private static final int CHECKED_SINGLE = 1;

    private ListAdapter adapter;
    private int tagCheckedMode = CHECKED_NONE;
    private int in; // 本控件在所属列表中的位置
    private OnTagClickListener onTagClickListener;
    private OnTagSelectListener onTagSelectListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }

        @Override
        public void onInvalidated() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reloadTags();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setTagCheckedMode(int tagCheckedMode) {
        this.tagCheckedMode = tagCheckedMode;
    }

    /**
     * 设置本控件在所属列表中的位置，选中回调时原样带回
     */
    public void setIn(int in) {
        this.in = in;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    private void reloadTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, position);
                }
            });
            addView(tag);
        }
    }

    private void onTagClick(View v, int position) {
        if (tagCheckedMode == CHECKED_NONE) {
            if (onTagClickListener != null) {
                onTagClickListener.onItemClick(this, v, position);
            }
            return;
        }
        boolean select = !v.isSelected();
        if (select && tagCheckedMode == CHECKED_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        v.setSelected(select);
        List<Integer> selectedList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selectedList.add(i);
            }
        }
        if (onTagSelectListener != null) {
            onTagSelectListener.onItemSelect(this, in, selectedList, position);
        }
    }

    /**
     * 标签点击(模式0)
     */
    public interface OnTagClickListener {
        void onItemClick(FlowTagLayout parent, View view, int position);
    }

    /**
     * 标签选中状态改变(模式1、2)
     *
     * index: 本控件在所属列表中的位置；selectedList: 当前选中的位置；position: 本次点击的位置
     */
    public interface OnTagSelectListener {
        void onItemSelect(FlowTagLayout parent, int index, List<Integer> selectedList, int position);
    }
}
