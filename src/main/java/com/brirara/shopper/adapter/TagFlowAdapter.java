package com.brirara.shopper.adapter;

import android.view.View;

import com.brirara.shopper.view.FlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 流式标签适配器（配合 TagFlowLayout 使用）
 * TagFlowLayout 用 getCount/getItem/getView 生成标签，用 getPreCheckedList 取默认选中的位置；
 * setSelectedList 之后通过 OnDataChangedListener 通知 TagFlowLayout 重新生成标签。
 */
public abstract class TagFlowAdapter<T> {
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    private Set<Integer> mCheckedPosList = new HashSet<Integer>();

    public TagFlowAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public interface OnDataChangedListener {
        void onChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * 设置默认选中的位置
     */
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    public Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
