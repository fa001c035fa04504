/*
 * Shows a paged RecyclerView of EvaluaCenterBean entries for the signed-in user's mobile number,
 * with a placeholder image when the first page comes back empty. Each onResume starts over at page
 * 1 and requests it. evacallback parses the JSON reply, appends the entries to adapterbeen, and
 * either builds a new EvaCenterAdapter on page 1 or refreshes the existing one. The scroll
 * listener requests the next page once scrolling stops on the final row. A failed request steps
 * pageIndex back, so the same page is asked for again on the next trigger.
 */
package com.brirara.shopper.fragment;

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

public class EvaluaCenterYesFragment extends Fragment {
    private static String TAG = "EvaluaCenterYesFragment";
    private RecyclerView recycleview = null;
    /**
     * Holds only the most recently parsed page; the scroll listener compares its size with
     * pageSize to tell a full page from a short last one.
     */
    private List<EvaluaCenterBean> bean;
    private EvaCenterAdapter adapter;
    /**
     * Accumulates every loaded page and is the list the adapter displays.
     */
    private List<EvaluaCenterBean> adapterbeen;
    private ImageView imageNodata;

    private int lastposition;
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Set by each successful response from the reported total count, and read by the scroll
     * listener before it asks for another page.
     */
    private boolean isLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_frag, null);
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        imageNodata = (ImageView) view.findViewById(R.id.img_nodata);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
        MyItemOrition orition = new MyItemOrition();
        orition.setHeight(1);
        orition.setColor(0xffa8a8a8);
        recycleview.addItemDecoration(orition);
        recycleview.addOnScrollListener(scrollListener);
        // Created here too, so the list already exists if a response arrives before onResume
        // replaces it.
        adapterbeen = new ArrayList<>();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh list goes with pageIndex 1, because on page 1 the callback builds a new adapter
        // over this list instead of appending to the old one.
        adapterbeen = new ArrayList<>();
        pageIndex = 1;
        KJHttpUtil.httpGetEvaluaYesList(AppLication.context, AppLication.userInfoBean.getMobile(),
                pageIndex, pageSize, evacallback);
    }

    HttpCallBack evacallback = new HttpCallBack() {
        @Override
        public void onSuccess(String s) {
            AutoLog.d(TAG, s.toString());
            // Only code 0 is handled; any other code leaves the list and the placeholder image as
            // they were.
            int code = JSON.parseObject(s).getInteger("code");
            if (code == 0) {
                int count = JSON.parseObject(s).getInteger("count");
                String result = JSON.parseObject(s).getString("result");
                if (!TextUtils.isEmpty(result)) {
                    imageNodata.setVisibility(View.GONE);
                    int size = JSON.parseObject(s).getInteger("size");
                    // more pages remain while the total exceeds what has been requested so far
                    isLoad = count - (pageIndex * size) > 0 ? true : false;
                    bean = new ArrayList<EvaluaCenterBean>();
                    bean = JSON.parseArray(result, EvaluaCenterBean.class);
                    if (bean != null && bean.size() > 0) {
                        adapterbeen.addAll(bean);
                        // Later pages only notify the existing adapter, because adapterbeen is the
                        // list it already holds; page 1 always gets a new adapter.
                        if (adapter != null && pageIndex > 1) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new EvaCenterAdapter(adapterbeen, 1);
                            recycleview.setAdapter(adapter);
                        }
                    }
                } else {
                    AutoLog.d(TAG, "null " + pageIndex);
                    // An empty result on a later page just ends paging; the placeholder image
                    // appears only when page 1 is empty.
                    if (pageIndex == 1) {
                        imageNodata.setVisibility(View.VISIBLE);
                    }
                }

            }


        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.d(TAG, errorNo +" "+strMsg);
            // Undoes the increment made by the scroll listener, so the next trigger requests the
            // same page; page 1 is never decremented.
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                // Records the last visible row so the check below can tell whether the final item
                // is on screen.
                lastposition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            }
            // load the next page once scrolling stops on the last item of a full page
            if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE &&
                    (lastposition + 1) == adapter.getItemCount() && isLoad && bean.size()==pageSize) {
                // Incremented before the request so that the callback sees the page it is
                // handling; onFailure reverses this if the request fails.
                pageIndex++;
                KJHttpUtil.httpGetEvaluaYesList(AppLication.context, AppLication.userInfoBean.getMobile(),
                        pageIndex, pageSize, evacallback);

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };
}
