// Replacement for the KJFrame library, written from the app's calls: a list adapter over a
// collection, with one item layout; subclasses fill each item in convert(..).
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class KJAdapter<T> extends BaseAdapter {
    private final int mItemLayoutId;
    private Collection<T> mDatas;
    protected Context mCxt;

    public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
        this.mCxt = view.getContext();
        this.mDatas = mDatas == null ? new ArrayList<T>(0) : mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    /** Shows datas in place of the items shown so far. */
    public void refresh(Collection<T> datas) {
        mDatas = datas == null ? new ArrayList<T>(0) : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        if (mDatas instanceof List) {
            return ((List<T>) mDatas).get(position);
        }
        int i = 0;
        for (T item : mDatas) {
            if (i++ == position) {
                return item;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + ", size " + mDatas.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder = AdapterHolder.get(convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), false, position);
        return holder.getConvertView();
    }

    /** Fills one item; isScrolling is always false here. */
    public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

    /** The form that also gets the position; it calls the three-argument form. */
    public void convert(AdapterHolder helper, T item, boolean isScrolling, int position) {
        convert(helper, item, isScrolling);
    }
}
