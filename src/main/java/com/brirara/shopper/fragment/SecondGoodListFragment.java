/*
 * Lazily loads a two-column grid of goods for one category (tab), 15 items per page. It borrows
 * the swipe-refresh layout and progress dialog from its GoodsListActivity host. lazyLoad either
 * starts the host's refresh or fetches directly. Scrolling to the end fetches the next page while
 * the server count exceeds the loaded goods. update(catID) switches category and starts again at
 * page 1. One callBack parses every response into goods, replacing or extending it depending on
 * isFirstOpen. It then closes the refresh and load-more indicators and the dialog. Tapping an item
 * opens its QR page through an H5Bean.
 */
package com.brirara.shopper.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.GoodsListActivity;
import com.brirara.shopper.adapter.SecondGoodListtemAdapter;
import com.brirara.shopper.adapter.SecondGoodPagerItemAdapter;
import com.brirara.shopper.bean.EduGoodsListData;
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

public class SecondGoodListFragment extends LazyLoadFragment {
    private static final String TAG = "SecondGoodListFragment";
    private GoodsListActivity activity;
    private View view;
    private ProgressDialog dialog;
    private SwipeRefreshLayoutFinal refresh;
    private int tab;
    private int position;
    /**
     * Total reported by the last successful response; compared with goods.size() to decide whether
     * another page exists; 0 until then, so no load-more request is sent before the first
     * response.
     */
    private int count = 0;
    private int pageNum = 1;
    private LuRecyclerViewAdapter luRecyclerViewAdapter;
    private SecondGoodListtemAdapter adapter;
    private boolean load = false;
    private SecondGoodPagerItemAdapter.FragmentListener listener;

    /**
     * The list handed to the adapter in setAdapter; the callback changes it in place and then
     * notifies the wrapping adapter.
     */
    private List<EduGoodsListData> goods = new ArrayList<>();
    @BindView(id = R.id.recycler)
    private LuRecyclerView recycler;
    /**
     * When true, the next successful response replaces goods instead of appending; onLoadMore
     * clears it, and update sets it again; onFailure also uses it to decide whether to roll back
     * pageNum.
     */
    private boolean isFirstOpen = true;

    @Override
    protected void initData() {
        super.initData();
        // The host must be a GoodsListActivity; refresh and dialog come from it and are
        // null-checked wherever they are used.
        activity = (GoodsListActivity) getActivity();
        refresh = activity.getSwipeRefresh();
        dialog = activity.getProgressDialog();
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycler.setLoadMoreFooter(new RefreshFootView(recycler));
        // Two footers are set in turn, and FootViews is the one set last.
        recycler.setLoadMoreFooter(new FootViews());


        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Example: count 40 with 30 goods loaded asks for the next page; count 30 with 30
                // loaded marks the list as having no more.
                if (count > goods.size()) {
                    ++pageNum;
                    isFirstOpen = false;
                    getHttp();
                } else {
                    recycler.setNoMore(true);

                }
            }
        });


        // Must run before the click listener is set, because this is where adapter is created.
        setAdapter();
        adapter.setOnItemClickListener(new SecondGoodListtemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, EduGoodsListData bean, int position) {

                // The item's URL, picture, name and description are copied into an H5Bean, with
                // TAG as its source, before the jump.
                H5Bean h5bean = new H5Bean();
                h5bean.setForm(TAG);
                h5bean.setH5Url(bean.getQrUrl());
                h5bean.setImgUrl(bean.getThemePicUrl());
                h5bean.setTitle(bean.getName());
                h5bean.setMsg(bean.getQrDescribe());
                JumpDirection.jumpClass(activity, h5bean, TAG, 1);

            }
        });


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Both values come from the Bundle built in newInstance; tab is the category id sent with
        // each request.
        tab = b.getInt("tab");
        position = b.getInt("position");

    }

    @Override
    protected int setContentView() {
        return (R.layout.fragment_goldgoods);
    }

    @Override
    protected void lazyLoad() {
        // When a host refresh layout exists and is idle, its auto refresh is started; otherwise,
        // with no layout or a refresh already running, the fetch is sent directly.
        if (refresh != null && !refresh.isRefreshing()) {
            refresh.autoRefresh();
        } else {
            getHttp();
        }

    }

    public void getHttp() {
        AutoLog.e("tab :  " + tab);
        // Requests page pageNum of category tab with page size 15; the other constant is passed
        // unchanged.
        KJHttpUtil.httpSecondGoodListReq(getActivity(), pageNum, 15, 1, tab, callBack);

    }

    HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.d(TAG, t);
            // Three outcomes: a "result" body updates count and the goods list, a "message" body
            // shows that message as a toast, and anything else shows a no-data toast.
            if (t.contains("result")) {
                count = JSON.parseObject(t).getInteger("count");
                String body = JSON.parseObject(t).getString("result");
                AutoLog.d(TAG, body);
                List<EduGoodsListData> array = JSON.parseArray(body, EduGoodsListData.class);
                if (isFirstOpen) {
                    goods.clear();
                    goods.addAll(array);
                } else {
                    goods.addAll(array);
                }
                Log.d(TAG, "onSuccess() called with: t = [" + t + "]");

                luRecyclerViewAdapter.notifyDataSetChanged();
            } else if (t.contains("message")) {
                ViewInject.toast(JSON.parseObject(t).getString("message"));
            } else {
                ViewInject.toast("暂无数据");
            }
            // The indicators are closed whichever branch ran, so the footer and refresh spinner
            // never stay active after a reply.
            recycler.refreshComplete(0);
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
            // Only a load-more request rolls back its page; for example, a failed page 3 returns
            // pageNum to 2, so the next scroll asks for page 3 again.
            if (!isFirstOpen) {
                --pageNum;
            }
            recycler.refreshComplete(0);
            if (refresh != null && refresh.isRefreshing()) {
                refresh.onRefreshComplete();
                Log.d(TAG, "onFailure() called with: errorNo = [" + errorNo + "], strMsg = [" + strMsg + "]");
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ViewInject.toast("暂无数据");

        }
    };

    private void setAdapter() {
        try {
            adapter = new SecondGoodListtemAdapter(getActivity(), goods);
            // The recycler is given the LuRecyclerViewAdapter wrapper rather than the item
            // adapter, so change notifications go through luRecyclerViewAdapter; any exception
            // here is only printed.
            luRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
            recycler.setAdapter(luRecyclerViewAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * The category id is stored under "tab", which onCreate reads back.
     */
    public static SecondGoodListFragment newInstance(int catID, int position) {
        SecondGoodListFragment f = new SecondGoodListFragment();
        Bundle b = new Bundle();
        b.putInt("tab", catID);
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Load-more footer built from one inflated layout; field initializers run in order, so view
     * must be inflated before the lookups below. Each state callback swaps the icon and text.
     */
    class FootViews implements ILoadMoreFooter {
        /**
         * Inflated through getActivity(), so the footer can only be built while the fragment is
         * attached, as it is in initData.
         */
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_rl_iv_tv, null, false);
        private ImageView loadIv = (ImageView) view.findViewById(R.id.iv);
        private TextView loadStateTv = (TextView) view.findViewById(R.id.tv);
        private RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);

        public FootViews() {
            loadStateTv.setTextSize(11);
            loadStateTv.setTextColor(Color.parseColor("#999999"));
        }

        @Override
        public void onReset() {
            loadIv.setBackgroundResource(R.mipmap.load_show_more);
            loadStateTv.setText("上划显示更多");
        }

        @Override
        public void onLoading() {
            loadIv.setBackgroundResource(R.mipmap.load_loading);
            loadStateTv.setText("加载中……");

        }

        @Override
        public void onComplete() {
            loadIv.setBackgroundResource(R.mipmap.load_not_more);
            loadStateTv.setText("亲,没有更多了~");

        }

        @Override
        public void onNoMore() {
            loadIv.setBackgroundResource(R.mipmap.load_not_more);
            loadStateTv.setText("加载完成");

        }

        @Override
        public View getFootView() {
            return view;
        }
    }

    //根据下标更新
    public void update(int catID) {
        // Switches to a new category: page 1, no-more cleared, and isFirstOpen set so the reply
        // replaces the old goods, which stay visible until it arrives.
        AutoLog.e("update");
        tab = catID;
        isFirstOpen = true;
        recycler.setRefreshing(true);
        recycler.setNoMore(false);
        pageNum = 1;
        getHttp();

    }
}
