/*
 * Lists the user's items waiting for evaluation, fetched page by page into a vertical
 * RecyclerView. onResume starts a fresh list and requests page 1; the scroll listener asks for the
 * next page when the last row is reached and more rows exist. evacallback parses each reply,
 * appends the rows, builds or notifies the adapter, and shows an empty-state image when page 1 is
 * empty. The callback and the scroll listener share pageIndex, isLoad and the last batch in bean.
 */
package com.brirara.shopper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.EvaCenterAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.EvaluaCenterBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.MyItemOrition;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 待评价的Fragment
 */

public class EvaluaCenterNoFragment extends Fragment {
    private RecyclerView recycleview;
    private ImageView imageNodata;
    /**
     * pageIndex starts at 1 and onResume resets it, so coming back to the screen requests
     * the first page again.
     */
    int pageIndex = 1, pageSize = 20;
    /**
     * Set from each reply: true while the server total exceeds the rows covered by the pages
     * requested so far.
     */
    private boolean isLoad = false;
    /**
     * bean is the latest page's rows and adapterbeen the accumulated list given to the adapter.
     */
    private List<EvaluaCenterBean> bean, adapterbeen;
    private EvaCenterAdapter adapter;
    private static String TAG = "EvaluaCenterNoFragment";
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_frag, null);
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        imageNodata = (ImageView) view.findViewById(R.id.img_nodata);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
        // Draws a 1-pixel grey divider between rows.
        MyItemOrition orition = new MyItemOrition();
        orition.setHeight(1);
        orition.setColor(0xffa8a8a8);
        recycleview.addItemDecoration(orition);
        recycleview.addOnScrollListener(scrollListener);
        context = getActivity();
        return view;
    }

    HttpCallBack evacallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.d(TAG, t.toString());
            // A reply whose code is not 0 leaves the list and page state unchanged.
            if (JSON.parseObject(t).getInteger("code") == 0) {
                int count = JSON.parseObject(t).getInteger("count");
                String result = JSON.parseObject(t).getString("result");
                if (!TextUtils.isEmpty(result)) {
                    imageNodata.setVisibility(View.GONE); // 隐藏空数据
                    int size = JSON.parseObject(t).getInteger("size");
                    // With count 45 and size 20, page 2 gives 45 - 40 = 5 > 0, so more remain;
                    // page 3 gives 45 - 60 < 0 and isLoad turns false.
                    isLoad = count - pageIndex * size > 0 ? true : false;
                    bean = new ArrayList<>();
                    bean = JSON.parseArray(result, EvaluaCenterBean.class);
                    if (bean!=null&&bean.size()>0){
                        // A page-1 reply that arrives while adapterbeen already holds rows is only
                        // logged, so a repeated first page is not added twice.
                        if (pageIndex == 1 && adapterbeen!=null&&adapterbeen.size()>0) {
                            AutoLog.d("测试阿", adapterbeen.toString());
                        }else {
                            // Otherwise the rows are appended. A new adapter is built on the
                            // whole list only for the first page.
                            adapterbeen.addAll(bean);
                            if (adapter != null && pageIndex > 1) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new EvaCenterAdapter(adapterbeen, 2);
                                recycleview.setAdapter(adapter);
                            }
                        }
                    }
                } else {
                    AutoLog.d(TAG, "null" + " " + pageIndex);
                    // An empty result on a later page keeps the rows already shown.
                    if (pageIndex == 1) {
                        imageNodata.setVisibility(View.VISIBLE);  // 显示空数据
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.d(TAG, errorNo + " " + strMsg);
            // Steps pageIndex back after a failed page so the next scroll to the bottom asks for
            // the same page again.
            if (pageIndex > 1) {
                pageIndex -= 1;
            }

        }
    };
    private int lastposition;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            //向下滚动
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                lastposition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            }
            if (adapter != null) {
                // Loads more only when scrolling has stopped, the last visible position is the
                // adapter's last row (position 19 of 20 items gives 19 + 1 == 20), isLoad is true,
                // and the last batch was a full page of pageSize rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastposition + 1 == adapter.getItemCount() && isLoad == true && bean.size() == pageSize) {
                    pageIndex += 1;
                    KJHttpUtil.httpGetEvaluaList(context, AppLication.userInfoBean.getSpUserId(), pageIndex, pageSize, evacallback);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The old adapter keeps its list until the page-1 reply, which finds this new list empty,
        // fills it, and, since pageIndex is 1, builds a new adapter on it.
        adapterbeen = new ArrayList<>();
        pageIndex = 1;
        // 发出网络请求
        KJHttpUtil.httpGetEvaluaList(context, AppLication.userInfoBean.getSpUserId(), pageIndex, pageSize, evacallback);
    }
}
