/*
 * A ListView that asks its listener for more rows when the user stops scrolling at the end of the
 * list. onScroll records how far down the visible window reaches, and onScrollStateChanged fires
 * loadMore once the list is idle at its end. isLoading blocks repeat calls until onLoadComplete is
 * called. A footer row shows a spinner while loading, and noMoreData or resetFooter switch it
 * between the end-of-data text and the loading state.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.brirara.shopper.R;

/**
 * <p>Title:   自定义listview  查看更多的listview </p>
 */
public class LoadingMoreListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * item最后一个的索引
     */
    private int lastItem;
    /**
     * 总条目数
     */
    private int totalItem;

    private OnLoadMore onLoadMore;

    /**
     * 是否正在加载
     */
    private boolean isLoading;

    /**
     * When false, reaching the end never triggers a load.
     */
    private boolean isEnable = true;

    private View footer;
    private ProgressBar progressBar;
    private TextView no_more_textView;
    private LinearLayout ll_view;


    public LoadingMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadingMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The footer is added as a list footer, so it counts in totalItemCount and must be visible
        // for the end test to pass; its inner layout starts hidden.
        this.footer = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, null, false);
        progressBar = (ProgressBar) footer.findViewById(R.id.load_more_progressBar);
        no_more_textView = (TextView) footer.findViewById(R.id.no_more_textView);
        ll_view = (LinearLayout) footer.findViewById(R.id.ll_view);
        ll_view.setVisibility(GONE);
        this.addFooterView(footer);
        // The image loader wrapper pauses image loading during scroll and fling and passes scroll
        // events on to this view.
        this.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
    }

    /**
     * 当状态改变的时候掉这个方法,如果状态停止,且目前显示最后一个条目则,出发加载更多的操作
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: firstVisibleItem 15 plus 5 visible rows gives lastItem 20; that equals a total
        // of 20, so stopping there triggers a load.
        if (totalItem == lastItem && scrollState == SCROLL_STATE_IDLE) {
            if (isEnable && !isLoading) {
                isLoading = true;
                ll_view.setVisibility(View.VISIBLE);
                // Jumps to the last row, which is the footer, so the newly shown spinner is on
                // screen.
                setSelection(getCount() - 1);
                if (onLoadMore != null) {
                    onLoadMore.loadMore();
                }
            }
        }
    }

    /**
     * 当滑动的时候会被调用
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        lastItem = firstVisibleItem + visibleItemCount;
        totalItem = totalItemCount;
    }

    /**
     * 设置回调接口
     *
     * @param listener
     */
    public void setLoadMoreListener(OnLoadMore listener) {
        this.onLoadMore = listener;
    }

    /**
     * 更多数据加载完毕调用
     */
    public void onLoadComplete() {
        ll_view.setVisibility(View.GONE);
        // Must be called after each load, or isLoading stays true and no later load fires.
        isLoading = false;
    }

    public void setPullLoadEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }


    /**
     * 使选中条目恢复到原来的状态
     */
    @Override
    public void setSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
    }

    /**
     * Shows the footer with the spinner hidden; isLoading and isEnable are left as they are.
     */
    public void noMoreData() {
        ll_view.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        no_more_textView.setText("没有更多数据了~");
    }

    public void resetFooter() {
        progressBar.setVisibility(View.VISIBLE);
        no_more_textView.setText("正在加载");
        ll_view.setVisibility(View.GONE);
    }

    public interface OnLoadMore {
        /**
         * 加载更多数据
         */
        void loadMore();
    }

}
