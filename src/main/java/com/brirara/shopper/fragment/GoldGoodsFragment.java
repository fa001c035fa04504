/*
 * Shows a two-column grid of gold-mall goods for one category, loaded page by page through
 * KJHttpUtil.httpGoldGoods. The goods list is shared with GoldItemAdapter. isFirstOpen decides
 * whether the next successful response replaces the list or is appended to it: load-more clears
 * the flag and update sets it again. The swipe layout and progress dialog come from the host
 * GoldMallActivity and are closed from the callback. Tapping an item opens its qrUrl through
 * JumpDirection.
 */
package com.brirara.shopper.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.GoldMallActivity;
import com.brirara.shopper.adapter.GoldItemAdapter;
import com.brirara.shopper.adapter.GoldPagerItemAdapter;
import com.brirara.shopper.bean.GoldGoodsBean;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.RefreshFootView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.H5Bean;
import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class GoldGoodsFragment extends LazyLoadFragment {

    private static final String TAG = "GoldGoodsFragment";
    @BindView(id = R.id.recycler)
    private LuRecyclerView recycler;
    private View view;

    /**
     * tab is the category id sent with every request, set from the arguments and replaced by
     * update.
     */
    private int tab;
    private int position;
    private SwipeRefreshLayoutFinal refresh;
    private GoldMallActivity activity;

    /**
     * count is the server's total and pageNum the page to request next, starting at 1.
     */
    private int count = 0;
    private int pageNum = 1;
    private GoldItemAdapter adapter;
    private LuRecyclerViewAdapter luRecyclerViewAdapter;
    private List<GoldGoodsBean> goods = new ArrayList<>();
    /**
     * Set to false for load-more requests and back to true by initData and update.
     */
    private boolean isFirstOpen = true;
    private ProgressDialog dialog;
    private GoldPagerItemAdapter.FragmentListener listener;

    @Override
    protected void initData() {
        super.initData();
        activity = (GoldMallActivity) getActivity();
        // Both objects belong to the host activity and may be null, so every use checks them
        // first.
        refresh = activity.getSwipeRefresh();
        dialog = activity.getProgressDialog();

        isFirstOpen = true;

        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycler.setLoadMoreFooter(new RefreshFootView(recycler));
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, count 30 with 20 goods loaded requests the next page in append
                // mode, while count 20 with 20 goods ends loading.
                if (count > goods.size()) {
                    pageNum++;
                    isFirstOpen = false;
                    getHttp();
                } else {
                    recycler.setNoMore(true);
                }
            }
        });

        setAdapter();

        adapter.setmOnItemClickListener(new GoldItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes goods directly, which matches the adapter because both share
                // the same list.
                GoldGoodsBean bean = goods.get(position);
                JumpDirection.jumpClass(
                        getActivity(),
                        new H5Bean(bean.getQrUrl(), "GoldGoodsFragment"),
                        "GoldGoodsFragment", 4);
            }
        });


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tab = bundle.getInt("tab");
        position = bundle.getInt("position");
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_goldgoods;
    }

    @Override
    protected void lazyLoad() {

        // An idle host swipe layout starts an automatic refresh; otherwise the request is sent
        // directly.
        if (refresh != null && !refresh.isRefreshing()) {
            refresh.autoRefresh();
            AutoLog.e(" refresh.autoRefresh()");
        } else {
            AutoLog.e("getHttp();");
            getHttp();
        }
    }


    private void getHttp() {
        AutoLog.e("tab ：  " + tab);
        // The constant 2, the category, pageNum and the constant 10 are passed through unchanged
        // with the shared callback.
        KJHttpUtil.httpGoldGoods(getActivity(), 2, tab, pageNum, 10, callBack);
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // The body is checked by substring: any text containing "result" is parsed for count
            // and goods, otherwise a "message" field is shown, and otherwise a no-data toast.
            if (t.contains("result")) {
                count = JSON.parseObject(t).getInteger("count");
                String body = JSON.parseObject(t).getString("result");
                AutoLog.d(TAG, body);
                List<GoldGoodsBean> array = JSON.parseArray(body, GoldGoodsBean.class);
                // The first page after initData or update replaces the goods; load-more pages are
                // appended.
                if (isFirstOpen) {
                    goods.clear();
                    goods.addAll(array);
                } else {
                    goods.addAll(array);
                }

                Log.d(TAG, "onSuccess() called with: t = [" + t + "]");
                recycler.refreshComplete(0);
                luRecyclerViewAdapter.notifyDataSetChanged();
            } else if (t.contains("message")) {
                ViewInject.toast(JSON.parseObject(t).getString("message"));
            } else {
                ViewInject.toast("暂无数据");
            }


            // Whichever branch ran, the host's swipe indicator and progress dialog are closed.
            if (refresh != null && refresh.isRefreshing()) {
                refresh.onRefreshComplete();
                recycler.setRefreshing(false);
                Log.d(TAG, "onSuccess() called with: t = [" + "刷新完成" + "]");
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (refresh != null && refresh.isRefreshing()) {
                refresh.onRefreshComplete();
                Log.d(TAG, "onFailure() called with: errorNo = [" + errorNo + "], strMsg = [" + strMsg + "]");
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only a failed load-more page is stepped back, so a failed first load keeps pageNum
            // as it is.
            if (!isFirstOpen && pageNum > 1) {
                pageNum--;
            }
            recycler.refreshComplete(0);
            ViewInject.toast("暂无数据");
        }
    };

    private void setAdapter() {
        adapter = new GoldItemAdapter(getActivity(), goods);
        luRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        recycler.setAdapter(luRecyclerViewAdapter);
    }


    public static GoldGoodsFragment newInstance(int categoryId, int position) {
        GoldGoodsFragment fragment = new GoldGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", categoryId);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Switching category restarts at page 1 in replace mode and re-enables load-more before
     * requesting.
     */
    public void update(int newTab) {
        tab = newTab;
        isFirstOpen = true;
        recycler.setRefreshing(true);
        recycler.setNoMore(false);
        pageNum = 1;
        getHttp();
    }

}
