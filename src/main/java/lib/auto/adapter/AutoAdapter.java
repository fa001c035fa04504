package lib.auto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 通用列表适配器：一个数据集合 + 一个 item 布局。
 * 子类重写 convert 给 item 赋值；适配器同时是列表的滚动监听，isScrolling 表示列表是否正在滚动。
 */
public class AutoAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {

    protected Collection<T> mDatas;
    protected final int mItemLayoutId;
    protected boolean isScrolling;
    protected Context mCxt;

    // 列表滚动时替换显示的 view（如悬浮的标题栏）
    private View replaceView;
    private int goneIndex;
    private int visibleIndex;

    /**
     * @param view         使用该适配器的列表
     * @param mDatas       数据集合，可为 null
     * @param itemLayoutId item 布局
     */
    public AutoAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>(0);
        }
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        this.mCxt = view.getContext();
        view.setOnScrollListener(this);
    }

    /**
     * 替换数据并刷新列表
     */
    public void refresh(Collection<T> datas) {
        if (datas == null) {
            datas = new ArrayList<T>(0);
        }
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 列表第一个可见项的下标不大于 goneIndex 时隐藏 view，不小于 visibleIndex 时显示 view。
     * 例如 (view, 0, 1)：列表头部滚出屏幕后显示 view，滚回顶部时隐藏。
     */
    public void viewReplace(View view, int goneIndex, int visibleIndex) {
        this.replaceView = view;
        this.goneIndex = goneIndex;
        this.visibleIndex = visibleIndex;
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
        Iterator<T> iterator = mDatas.iterator();
        for (int i = 0; i < position; i++) {
            iterator.next();
        }
        return iterator.next();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder = AdapterHolder.get(convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), isScrolling, position);
        return holder.getConvertView();
    }

    /**
     * 给 item 赋值（需要 position 时重写这个）
     */
    public void convert(AdapterHolder helper, T item, boolean isScrolling, int position) {
        convert(helper, item, isScrolling);
    }

    /**
     * 给 item 赋值
     */
    public void convert(AdapterHolder helper, T item, boolean isScrolling) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (replaceView != null) {
            if (firstVisibleItem >= visibleIndex) {
                replaceView.setVisibility(View.VISIBLE);
            } else if (firstVisibleItem <= goneIndex) {
                replaceView.setVisibility(View.GONE);
            }
        }
    }
}
