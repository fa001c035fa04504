/*
 * Shows the user's collected news items as a paged list. onResume resets to page 1 and sends the
 * request. callBack parses the JSON reply. On page 1 it replaces beanList and builds a new
 * MyCollectNewsAdapter. On later pages it appends to beanList and notifies the existing adapter.
 * Empty or failed replies hide the list and show a no-data image. The scroll listener asks for the
 * next page when scrolling stops on the last row and the previous page held exactly 10 items.
 * Tapping a row opens its link after getUrl appends app and user parameters.
 */
package com.brirara.shopper.fragment;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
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
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.MyCollectNewsAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CollectNewsBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.MyItemOrition;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class FragmentCollectNews extends Fragment {
    private RecyclerView recyclerView;
    private MyCollectNewsAdapter adapter;
    /**
     * Page sent with the next request. onResume sets it back to 1 and the scroll listener raises
     * it. callBack reads it to decide between replacing and appending.
     */
    private int pageNumber = 1;
    private Context context;
    private static final String TAG = "FragmentCollectNews";

    /**
     * Every row loaded so far. The adapter holds this same list, so appending to it and calling
     * notifyDataSetChanged updates the screen.
     */
    private List<CollectNewsBean> beanList = new ArrayList<>();
    /**
     * Items from the most recent page. Its size decides whether the scroll listener fetches
     * another page.
     */
    private List<CollectNewsBean> bean = new ArrayList<>();
    private ImageView imgNodata;
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_frag, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        imgNodata = (ImageView) view.findViewById(R.id.img_nodata);
        context = getActivity();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Draws a 1-pixel grey divider between rows.
        MyItemOrition orition = new MyItemOrition();
        orition.setHeight(1);
        orition.setColor(0xffa8a8a8);
        recyclerView.addItemDecoration(orition);
        // Drives paging: see scrollListener below.
        recyclerView.addOnScrollListener(scrollListener);

        return view;
    }

    /**
     * Shared by the first request and by every later page request, so it branches on pageNumber.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Once the fragment is detached there is no activity for Glide or the views, so the
            // reply is dropped.
            if (getActivity() == null)
                return;
            AutoLog.d(TAG, t.toString());
            if (TextUtils.isEmpty(t)) {
                imgNodata.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(R.mipmap.nocollect).into(imgNodata);
                recyclerView.setVisibility(View.GONE);

            } else {
                boolean succeed = JSON.parseObject(t).getBoolean("Succeed");
                if (succeed) {
                    String list = JSON.parseObject(t).getString("List");
                    // Brackets are stripped before the check, so a reply of "[]" counts as an
                    // empty list.
                    if (TextUtils.isEmpty(list.replace("[", "").replace("]",""))) {
                        // An empty later page means the end of the data. The rows already shown
                        // stay, and bean is emptied so its size no longer equals 10 and paging
                        // stops.
                        if (pageNumber > 1) {
                            bean = new ArrayList<>();
                            return;
                        }
                        //没有收藏  显示收藏为空的图片
                        imgNodata.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(R.mipmap.nocollect).into(imgNodata);
                        recyclerView.setVisibility(View.GONE);

                    } else {
                        bean = JSONArray.parseArray(list, CollectNewsBean.class);
                        if (bean != null && bean.size() > 0) {
                            // Starting a fresh list on page 1 keeps a reload from onResume from
                            // duplicating rows.
                            if (pageNumber == 1)
                                beanList = new ArrayList<>();
                            beanList.addAll(bean);
                            imgNodata.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The click listener belongs to the adapter instance, so a new adapter
                            // needs onClick run again.
                            if (pageNumber == 1 || adapter == null) {
                                adapter = new MyCollectNewsAdapter(beanList);
                                recyclerView.setAdapter(adapter);
                                onClick();
                            } else {
                                // Later pages were already appended to the list the adapter holds,
                                // so a refresh is enough.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    //没有收藏  显示收藏为空的图片
                    imgNodata.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(R.mipmap.nocollect).into(imgNodata);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.d(TAG, errorNo + "  " + strMsg);
            if (getActivity() == null)
                return;
            //没有收藏  显示收藏为空的图片
            imgNodata.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.mipmap.nocollect).into(imgNodata);
            recyclerView.setVisibility(View.GONE);
        }

    };

    /**
     * Reply to a delete request; it is only logged.
     */
    HttpCallBack deleCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.d(TAG + "deleCallback", t.toString());
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.d(TAG + "deleCallback", errorNo + "  " + strMsg);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1 into a new list.
        beanList = new ArrayList<>();
        pageNumber = 1;
        KJHttpUtil.httpGetNewsCollect(context, AppLication.userInfoBean.getUserId(), pageNumber, callBack);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Registers the row tap handler on the current adapter. A tap opens the item's link with
     * parameters added by getUrl.
     */
    private void onClick() {
        adapter.onRecyclerClickListener(new MyCollectNewsAdapter.OnRecycleviewItemClicklistener() {
            @Override
            public void onViewClick(View view, CollectNewsBean bean) {
                JumpDirection.jumpClass(getActivity(), getUrl(bean.getLinkUrl()), TAG, 1);
            }
        });
    }

    /**
     * Sends the delete request for the item's content id. The empty-state image is shown only if
     * beanList is already empty at this point.
     */
    private void deleCollect(CollectNewsBean bean, int position) {
        AutoLog.e(TAG, bean.toString() + " " + position);
        KJHttpUtil.httpDeleteNewsCollect(context, bean.getContentId(), Configer.HAOBAN_APP_ID,
                AppLication.userInfoBean.getUserId(), deleCallback);
        if (beanList.size() == 0) {
            imgNodata.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.mipmap.nocollect).into(imgNodata);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * 拼接CollectNewsBean 中的URL路径并拼接参数
     */
    public String getUrl(String str) {
        String content = str + (str.contains("?") ? "&" : "?") + "appid=" + Configer.HAOBAN_APP_ID;
        // Only when isLogin equals 1 are the user fields added. The nickname and icon are passed
        // through Uri.encode so spaces or "&" in them cannot break the query.
        if (AppLication.isLogin == 1) {
            content = content + "&UserID=" + AppLication.userInfoBean.getUserId()
                    + "&UserName=" + Uri.encode(AppLication.userInfoBean.getNickname())
                    + "&UserImage=" + Uri.encode(AppLication.userInfoBean.getIconImg())
                    + "&phoneNumber=" + AppLication.userInfoBean.getMobile();
        }
        AutoLog.d(TAG, content);
        return content;
    }

    /**
     * Adapter position of the last visible row, taken at the most recent scroll state change.
     */
    private int lastposition;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager can report this position; with another manager the
            // previous value is kept.
            if (manager instanceof LinearLayoutManager) {
                lastposition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            }
            // Example: 10 rows are loaded, scrolling stops with row 9 last visible, 9 + 1 == 10,
            // and bean holds 10 items, so page 2 is requested. If page 2 returns 7 items,
            // bean.size() is 7 and no further page is asked for.
            if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastposition + 1 == adapter.getItemCount() && bean.size() == 10) {
                pageNumber++;
                KJHttpUtil.httpGetNewsCollect(context, AppLication.userInfoBean.getUserId(), pageNumber, callBack);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
}
