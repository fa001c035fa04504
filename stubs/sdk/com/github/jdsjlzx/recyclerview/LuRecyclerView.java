// Replacement for LRecyclerView (com.github.jdsjlzx), written from the app's calls: a support
// RecyclerView with a load-more footer. When a scroll comes to rest with the footer (or the last
// row) in sight, and the list is neither loading, refreshing nor out of data, the footer shows
// "loading" and the OnLoadMoreListener is told. refreshComplete(pageSize) ends a load or a
// refresh; the footer is hidden while the list holds fewer rows than one page (pageSize).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

public class LuRecyclerView extends RecyclerView {

    private LuRecyclerViewAdapter wrapAdapter;
    private ILoadMoreFooter loadMoreFooter;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingData;
    private boolean refreshing;
    private boolean noMore;

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter instanceof LuRecyclerViewAdapter ? (LuRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null && loadMoreFooter != null) {
            wrapAdapter.setFooterView(loadMoreFooter.getFootView());
        }
        super.setAdapter(adapter);
    }

    public void setLoadMoreFooter(ILoadMoreFooter footer) {
        loadMoreFooter = footer;
        footer.onReset();
        if (wrapAdapter != null) {
            wrapAdapter.setFooterView(footer.getFootView());
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        if (loadMoreFooter != null) {
            if (noMore) {
                loadMoreFooter.onNoMore();
            } else {
                loadMoreFooter.onReset();
            }
        }
    }

    public void refreshComplete(int pageSize) {
        loadingData = false;
        refreshing = false;
        if (loadMoreFooter == null) {
            return;
        }
        if (noMore) {
            loadMoreFooter.onNoMore();
        } else {
            loadMoreFooter.onComplete();
        }
        if (wrapAdapter != null) {
            View footView = loadMoreFooter.getFootView();
            footView.setVisibility(wrapAdapter.getInnerItemCount() < pageSize ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || onLoadMoreListener == null || loadingData || refreshing || noMore) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (!(manager instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            loadingData = true;
            if (loadMoreFooter != null) {
                loadMoreFooter.onLoading();
            }
            onLoadMoreListener.onLoadMore();
        }
    }
}
