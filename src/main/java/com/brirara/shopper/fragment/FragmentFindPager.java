/*
 * Shows one channel's feed of articles and ads as a paged list, with pull-to-refresh and
 * load-more. The channel id and position flag come from the arguments built by newInstance. Each
 * request asks for page pageNum, and the shared callBack appends the parsed items to lt, which the
 * wrapped adapter displays. The isLoadMore flag is raised before a request and cleared when it
 * finishes, and it gates getHttp, lazyLoad and vertical scrolling. Tapping an item opens its link
 * with an app id appended, and ad taps are also reported to the server.
 */
package com.brirara.shopper.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.DoubleJoyDetailActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.adapter.FindListItemAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FindListAdsBean;
import com.brirara.shopper.bean.FindListBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.RefreshFootView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class FragmentFindPager extends LazyLoadFragment {
    private static final String TAG = "FragmentFindPager";
    private static final String ADSTAG = "FragmentFindPager2";
    /**
     * Server-reported total item count. Together with pages, lt.size() and pageNum, it decides
     * whether load-more asks for another page.
     */
    private int count = 0;
    private Integer pages = 0;
    private int pageNum = 1;
    /**
     * Starts true, so the first lazyLoad acts. It is raised by both listeners before a request and
     * set false once a request finishes or no pages remain.
     */
    private boolean isLoadMore = true;
    private FindListItemAdapter adapter;
    private MainActivity mActivity;
    private List<FindListBean> lt = new ArrayList<>();

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayoutFinal swipeRefresh;
    @BindView(id = R.id.recycler)
    private LuRecyclerView refreshView;
    private LuRecyclerViewAdapter luRecyclerViewAdapter;

    /**
     * Channel id, read from the arguments and passed unchanged, together with positionFlag, to
     * every list request.
     */
    private int tab ;
    /**
     * Item count after the last successful parse. It is reset to 0 before each request, so a
     * failed request reports 0 to refreshComplete.
     */
    private int len=0 ;
    /**
     * Set by pull-to-refresh so that the next successful response replaces lt instead of appending
     * to it.
     */
    private boolean isRefresh =false;
    private String positionFlag;

    @Override
    protected int setContentView() {
        return R.layout.fragment_find_list;
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity = (MainActivity) getActivity();
        Bundle bundle = getArguments();
        tab = bundle.getInt("ChannelId");
        positionFlag = bundle.getString("PositionFlag","");
        // Scrolling is blocked while isLoadMore is true, so the list cannot be scrolled while a
        // request is extending or replacing its contents.
        refreshView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return !isLoadMore;
            }
        });
        refreshView.setLoadMoreFooter(new RefreshFootView(refreshView));

        // The item adapter shares lt, so changes to lt appear after notifyDataSetChanged on the
        // wrapper, which adds the load-more footer.
        adapter = new FindListItemAdapter(getActivity(), lt);
        luRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        refreshView.setAdapter(luRecyclerViewAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AutoLog.i(TAG,lt.size());
                //加载网络数据
                pageNum = 1;
                isRefresh = true;
                isLoadMore = true;
                refreshView.setNoMore(false);
                getHttp();
            }
        });

        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                AutoLog.i(TAG,lt.size());
                // Another page is fetched only while fewer items are held than TotalCount and the
                // current page is below TotalPages. Example: count 25, pages 3, pageNum 2 and 20
                // items held. Then 25 > 20 and 3 > 2, so page 3 is requested. After it, 3 > 3
                // fails and the footer shows no more.
                if (count > lt.size() && pages > pageNum) {
                    pageNum++;
                    getHttp();
                } else {
                    refreshView.setNoMore(true);
                    isLoadMore = false;
                }
            }
        });

        luRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes lt directly. Content type 5 marks an ad, whose first ad entry
                // supplies the link and is reported through clickAds after the jump.
                FindListBean findListBean = lt.get(position);
                if (findListBean != null) {
                    if (findListBean.getContentType() == 5) {//广告
                        if (findListBean.getAdsList() != null && findListBean.getAdsList().size() > 0) {
                            String linkUrl = findListBean.getAdsList().get(0).getLink();
                            if (!TextUtils.isEmpty(linkUrl)) {
                                JumpDirection.jumpClass(mActivity, getUrl(linkUrl), ADSTAG, 1);

                                clickAds(findListBean.getAdsList().get(0));
                            }
                        }

                    } else {//文章，或无广告的链接

                        String linkUrl = findListBean.getLinkUrl();
                        if (!TextUtils.isEmpty(linkUrl)) {
                            JumpDirection.jumpClass(mActivity, getUrl(linkUrl), TAG, 1);
                        }
                    }
                }
            }
        });

    }

    /**
     * Appends the app id with '?' or '&', depending on whether the URL already has a query: "page"
     * becomes "page?appid=…" and "page?b=1" becomes "page?b=1&appid=…". Since appid is added
     * first, the user parameters can always start with '&'. Only nickname and icon are
     * URL-encoded.
     */
    public String getUrl(String str) {
        String s = Configer.HAOBAN_APP_ID;
        str += (str.contains("?") ? "&" : "?") + "appid=" + s;
        // 用户信息只带给本应用的页面
        if (AppLication.isLogin == 1 && DoubleJoyDetailActivity.isAppPage(str)) {
            str += "&UserID=" + AppLication.userInfoBean.getUserId() +
                    "&UserName=" + Uri.encode(AppLication.userInfoBean.getNickname()) +
                    "&UserImage=" + Uri.encode(AppLication.userInfoBean.getIconImg()) +
                    "&phoneNumber=" + AppLication.userInfoBean.getMobile();
        }
        AutoLog.d(TAG,str);
        return str;
    }

    @Override
    protected void lazyLoad() {
        // Only acts while isLoadMore is true, which after construction holds until the first
        // request finishes.
        if (isLoadMore) {
            swipeRefresh.autoRefresh();
        }
    }

    private void getHttp() {
        // Sends nothing unless isLoadMore is true. Both the refresh listener and the load-more
        // listener set it before calling.
        if (isLoadMore) {
            Log.d(TAG, "getHttp() called" + isLoadMore);
            KJHttpUtil.httpFindList(tab,positionFlag,pageNum, callBack);
        }
    }


    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            Log.d(TAG, "onPreStart() called");
            len =0;
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.d(TAG, "onSuccess() called" + t);
            // Each key is found by a substring test on the raw text before parsing. A missing key
            // leaves the previous count or pages unchanged.
            if (t.contains("TotalCount")) {
                count = JSON.parseObject(t).getInteger("TotalCount");
            }
            if (t.contains("TotalPages")) {
                pages = JSON.parseObject(t).getInteger("TotalPages");
            }

            if (t.contains("List")) {
                String body = JSON.parseObject(t).getString("List");
                if (body != null) {
                    // A refresh response clears the old items once, and later pages append.
                    // Clearing happens only when a List arrives, so a refresh that fails keeps the
                    // old items.
                    if(isRefresh){
                        lt.clear();
                        isRefresh = false;
                    }
                    List<FindListBean> ldatas = JSON.parseArray(body, FindListBean.class);
                    lt.addAll(ldatas);
                    len = lt.size();
                    // A pull-to-refresh is ended on the swipe layout. Otherwise the load-more
                    // footer is given the new total.
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.onRefreshComplete();
                    } else {
                        refreshView.refreshComplete(len);
                    }
                    luRecyclerViewAdapter.notifyDataSetChanged();
                }
            } else if (t.contains("Message")) {
                ViewInject.toast(JSON.parseObject(t).getString("Message"));
            }else {
                ViewInject.toast("暂无数据");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            Log.d(TAG, "onFailure() called with: errorNo = [" + errorNo + "], strMsg = [" + strMsg + "]");
            // Steps pageNum back so the next load-more asks for the same page again. A failed page
            // 3 leaves pageNum at 2, and the next onLoadMore raises it to 3 again. Page 1 is never
            // decremented.
            if (pageNum > 1) {
                pageNum--;
            }
            if (strMsg.contains("NoConnection")) {
                ViewInject.toast("网络出现状况:"+strMsg);
            }else {
                ViewInject.toast("暂无数据");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Ends whichever indicator is active, passing len (0 if nothing was parsed). Clearing
            // isLoadMore allows scrolling again and keeps getHttp idle until a listener re-arms
            // it.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.onRefreshComplete();
            } else {
                refreshView.refreshComplete(len);
            }
            isLoadMore = false;
        }
    };

    /**
     * Stores the channel id and position flag under the keys that initData reads back.
     */
    public static FragmentFindPager newInstance(int channelId,String PositionFlag) {
        Bundle args = new Bundle();
        args.putInt("ChannelId", channelId);
        args.putString("PositionFlag",PositionFlag);
        Log.d(TAG, "newInstance() called with: channelId = [" + channelId + "]");
        FragmentFindPager fragment = new FragmentFindPager();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 点击广告
     * @param adsBean
     */
    private void clickAds(FindListAdsBean adsBean){
        // Reports an ad tap. The response is only logged by adsCallBack.
        KJHttpUtil.findClickAds(getActivity(),adsBean,adsCallBack);
    }

    private HttpCallBack adsCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.e("dev", "t:" + t);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {

            super.onFailure(errorNo, strMsg);
            Log.e("dev", "errorNo:" + errorNo + "strMsg:" + strMsg);

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

}
