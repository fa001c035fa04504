/*
 * Shows one tab of the education store as a two-column grid of goods: the hot-recommend list when
 * categoryId is 0, and that category's list otherwise. Each mode keeps its own list, server total,
 * page counter, callback and adapter, and only the current mode's adapter is attached to the
 * recycler. Requests go out from initData, from the load-more listener and from getHttp, which the
 * lifecycle hooks call and which the isLoadMore flag gates. Replies are appended to the mode's
 * list before the wrapped adapter is notified, and each callback stops the host activity's
 * swipe-refresh spinner if it is running.
 */
package com.brirara.shopper.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.brirara.shopper.activity.EducationSupermarketActivity;
import com.brirara.shopper.activity.GoodsListActivity;
import com.brirara.shopper.adapter.EduSuperMarketPagerItemAdapter;
import com.brirara.shopper.adapter.GoodsListItemAdapter;
import com.brirara.shopper.bean.EduGoodsBean;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.H5Bean;
import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 教育商超Fragment
 */
public class EduSuperMarketFragment extends  LazyLoadFragment {
    private static final String TAG = "EduSuperMarketFragment";
    /**
     * adapter serves the hot list goods and adapter1 the category list mCategroygoods; both are
     * built in setAdapter.
     */
    private GoodsListItemAdapter adapter, adapter1;
    private int categoryId; // 类目ID
    private EduSuperMarketPagerItemAdapter.FragmentListener listener;
    /**
     * Only the wrapper for the current mode is created and the other stays null, which is why the
     * callbacks null-check before notifying.
     */
    private LuRecyclerViewAdapter luRecyclerViewAdapter, luRecyclerViewAdapter1;
    /**
     * count and mcount hold the server's total for the hot and category lists, read from each
     * reply; pageNum and mPageNum are the 1-based pages last requested, 15 rows each.
     */
    private int count = 0, mcount = 0, pageNum = 1,mPageNum=1;
    /**
     * Gate for getHttp, which sends only while this is true and then closes it. It starts true,
     * initData and each load-more leave it false, and update reopens it in category mode.
     */
    private boolean isLoadMore = true;
    /**
     * setAdapter hands these lists to the adapters, and the callbacks append each page to them
     * before notifying.
     */
    private List<EduGoodsBean> goods = new ArrayList<>(), mCategroygoods = new ArrayList<>();
    @BindView(id = R.id.recycler)
    private LuRecyclerView recycler;
    private EducationSupermarketActivity activity;
    /**
     * Swipe-refresh view owned by the host activity; the callbacks stop its spinner.
     */
    private SwipeRefreshLayoutFinal refresh;
    private String categoryname;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        categoryId = bundle.getInt("tab");
        categoryname = bundle.getString("categoryname");
        activity = (EducationSupermarketActivity) getActivity();
        refresh = activity.getSwipeRefresh();
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));//设置网格布局效果
        recycler.setLoadMoreFooter(new FootViews());
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                try {
                    isLoadMore = true;
                    if (categoryId != 0) {
                        if (mcount > mCategroygoods.size()) {
                            mPageNum++;
                            KJHttpUtil.httpEduCategoryIndexData(getActivity(), 1, categoryId, mPageNum, 15, callBack1);
                        } else {
                            recycler.setNoMore(false);
                        }
                    } else {
                        if (count > goods.size()) {
                            pageNum++;
                            KJHttpUtil.httpHotRecommend(getActivity(), 1, pageNum, 15, callBack);
                        } else {
                            recycler.setNoMore(false);
                        }
                    }
                    // The gate ends closed, so lifecycle calls to getHttp after a load-more send
                    // nothing.
                    isLoadMore = false;
                } catch (Exception e ) {
                    e.printStackTrace();
                }
            }
        });
        if (categoryId != 0) {
            KJHttpUtil.httpEduCategoryIndexData(getActivity(), 1, categoryId, mPageNum, 15, callBack1);
            isLoadMore = false;
        } else {
            KJHttpUtil.httpHotRecommend(getActivity(), 1, pageNum, 15, callBack);
            isLoadMore = false;
        }
        setAdapter();
        // Tapping an item builds an H5Bean from its link, picture, name and description and hands
        // it to JumpDirection.
        adapter.setOnItemClickListener(new GoodsListItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, EduGoodsBean bean, int position) {
                H5Bean h5bean = new H5Bean();
                h5bean.setForm("EduSuperMarketFragment");
                h5bean.setH5Url(bean.getQrUrl());
                h5bean.setImgUrl(bean.getThemePicUrl());
                h5bean.setTitle(bean.getName());
                h5bean.setMsg(bean.getQrDescribe());
                JumpDirection.jumpClass(activity, h5bean, "EduSuperMarketFragment", 1);
            }
        });
        // Same handler for the category adapter, which is the one attached when categoryId is not
        // 0.
        adapter1.setOnItemClickListener(new GoodsListItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, EduGoodsBean bean, int position) {
                H5Bean h5bean = new H5Bean();
                h5bean.setForm("EduSuperMarketFragment");
                h5bean.setH5Url(bean.getQrUrl());
                h5bean.setImgUrl(bean.getThemePicUrl());
                h5bean.setTitle(bean.getName());
                h5bean.setMsg(bean.getQrDescribe());
                JumpDirection.jumpClass(activity, h5bean, "EduSuperMarketFragment", 1);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_edumarket;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHttp(categoryId);
    }

    @Override
    protected void lazyLoad() {
        getHttp(categoryId);
    }

    /**
     * Sends the current mode's request for its current page, then closes the gate; with the gate
     * closed the call does nothing, so repeated calls from onActivityCreated, lazyLoad, onResume
     * and setUserVisibleHint do not resend.
     */
    public void getHttp(int cid) {
        if (isLoadMore) {
            if (cid != 0) {
                KJHttpUtil.httpEduCategoryIndexData(getActivity(), 1, cid, mPageNum, 15, callBack1);
                isLoadMore = false;
            } else {
                KJHttpUtil.httpHotRecommend(getActivity(), 1, pageNum, 15, callBack);
                isLoadMore = false;
            }
        }
    }

    /**
     * Handles hot-list pages: a reply containing "result" supplies the total count and a JSON
     * array of goods that is appended to goods.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // A substring test on the raw reply, so the message branch runs only when "result"
            // appears nowhere in the text.
            if (t.contains("result")) {
                count = JSON.parseObject(t).getInteger("count");
                String body = JSON.parseObject(t).getString("result");
                AutoLog.d(TAG, body);
                List<EduGoodsBean> array = JSON.parseArray(body, EduGoodsBean.class);
                // Only later pages, with the list already non-empty, also call refreshComplete on
                // the recycler; the first page just appends and notifies.
                if (goods.size() > 0) {
                    goods.addAll(array);
                    Log.d(TAG, "onSuccess() called with: t = [" + t + "]");
                    recycler.refreshComplete(0); //完成刷新
                    try {
                        if (luRecyclerViewAdapter != null) {
                            luRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    goods.addAll(array);
                    try {
                        if (luRecyclerViewAdapter != null) {
                            luRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (t.contains("message")) {
                ViewInject.toast(JSON.parseObject(t).getString("message"));
            } else {
                ViewInject.toast("暂无数据");
            }
            // Runs after every successful reply, whichever branch was taken, to stop a running
            // pull-to-refresh spinner.
            if (refresh != null && refresh.isRefreshing()) {
                refresh.onRefreshComplete();
                Log.d(TAG, "onSuccess() called with: t = [刷新完成]");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (refresh != null && refresh.isRefreshing()) {
                refresh.onRefreshComplete();
                Log.d(TAG, "onFailure() called with: errorNo = [" + errorNo + "], strMsg = [" + strMsg + "]");
            }
            ViewInject.toast("暂无数据");
        }
    };

    /**
     * Handles category pages the same way into mCategroygoods and mcount, but appends and calls
     * refreshComplete for every page, the first included.
     */
    HttpCallBack callBack1 = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (t.contains("result")) {
                mcount = JSON.parseObject(t).getInteger("count");
                String body = JSON.parseObject(t).getString("result");
                AutoLog.d(TAG, body);
                List<EduGoodsBean> array = JSON.parseArray(body, EduGoodsBean.class);
                mCategroygoods.addAll(array);
                Log.d(TAG, "onSuccess() called with: t = [" + t + "]");
                recycler.refreshComplete(0); //完成刷新
                try {
                    if (luRecyclerViewAdapter1 != null) {
                        luRecyclerViewAdapter1.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (t.contains("message")) {
                ViewInject.toast(JSON.parseObject(t).getString("message"));
            } else {
                ViewInject.toast("暂无数据");
            }
            if (refresh != null && refresh.isRefreshing()) {
                refresh.onRefreshComplete();
                Log.d(TAG, "onSuccess() called with: t = [刷新完成]");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (refresh != null && refresh.isRefreshing()) {
                refresh.onRefreshComplete();
                Log.d(TAG, "onFailure() called with: errorNo = [" + errorNo + "], strMsg = [" + strMsg + "]");
            }
            ViewInject.toast("暂无数据");
        }
    };

    /**
     * Builds adapters for both lists but wraps and attaches only the current mode's, so
     * luRecyclerViewAdapter stays null in category mode and luRecyclerViewAdapter1 in hot mode.
     */
    private void setAdapter() {
        adapter = new GoodsListItemAdapter(getActivity(), goods, categoryId);
        adapter1 = new GoodsListItemAdapter(getActivity(), mCategroygoods, categoryId);
        if (categoryId != 0) {
            luRecyclerViewAdapter1 = new LuRecyclerViewAdapter(adapter1);
            recycler.setAdapter(luRecyclerViewAdapter1);
            luRecyclerViewAdapter1.notifyDataSetChanged();
        } else {
            luRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
            recycler.setAdapter(luRecyclerViewAdapter);
            luRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores categoryId under "tab" and the name under "categoryname", the keys initData reads
     * back; a categoryId of 0 yields the hot-list tab.
     */
    public static EduSuperMarketFragment newInstance(String categoryName, int categoryId, int position) {
        EduSuperMarketFragment fragment = new EduSuperMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", categoryId);
        bundle.putInt("position", position);
        bundle.putString("categoryname", categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Footer under the grid whose icon and text follow the load-more state the recycler reports;
     * tapping the text, the icon or the row opens GoodsListActivity at position 0 with the
     * category name "全部".
     */
    class FootViews implements ILoadMoreFooter {
        /**
         * Field initialisers run before the constructor body, so the three views already exist
         * when the constructor sets their style and listeners.
         */
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_rl_iv_tv, null, false);
        private ImageView loadIv = (ImageView) view.findViewById(R.id.iv);
        private TextView loadStateTv = (TextView) view.findViewById(R.id.tv);
        private RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);

        public FootViews() {
            loadStateTv.setTextSize(11);
            loadStateTv.setTextColor(Color.parseColor("#999999"));
            loadStateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("mposition", 0);
                    bundle.putString("categname", "全部");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            loadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("mposition", 0);
                    bundle.putString("categname", "全部");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("mposition", 0);
                    bundle.putString("categname", "全部");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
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
            // onComplete and onNoMore show the same icon and differ only in their text.
            loadIv.setBackgroundResource(R.mipmap.load_not_more);
            loadStateTv.setText("上滑查看全部商品");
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

    /**
     * Empties the category list and refetches it from page 1. It opens the isLoadMore gate so the
     * refetch goes out.
     */
    public void update() {
        if (categoryId != 0) {
            mPageNum = 1;
            mCategroygoods.clear();
            if (luRecyclerViewAdapter1 != null) {
                luRecyclerViewAdapter1.notifyDataSetChanged();
            }
            isLoadMore = true;
            getHttp(categoryId);
        } else {
            // In hot mode nothing is cleared or sent; only the page counter moves forward.
            try {
                pageNum++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Becoming visible retries the fetch. getHttp drops the call unless update has reopened
     * the gate.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getHttp(categoryId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements FragmentListener;
        // the listener is then told this tab's categoryId.
        listener = (EduSuperMarketPagerItemAdapter.FragmentListener) activity;
        if (listener != null) {
            listener.onFragmentClickListener(categoryId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getHttp(categoryId);
    }
}
