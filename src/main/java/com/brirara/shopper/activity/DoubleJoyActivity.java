/*
 * Shows a list of items with a header banner carousel and a ranking entry in the title bar, all
 * filled from three requests sent in initData. The list callback rebuilds the adapter on each
 * load, and pull-to-refresh and login results repeat that same request. The banner callback builds
 * one ImageView per entry, then the dots and pager adapter, all index-aligned. A single-thread
 * scheduler advances currentItem off the main thread and posts to handler, which moves the pager.
 * Item actions arrive as broadcasts, which lead to login, user-info lookup and the detail screen,
 * or to an auth popup.
 */
package com.brirara.shopper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.DoubleJoyAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.DoubleJoyListRetData;
import com.brirara.shopper.bean.FFLBannerData;
import com.brirara.shopper.bean.FFLBannerRetData;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.AuthHintPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.auto.utils.StringUtils;
import lib.auto.widget.RefreshAndLoder;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

public class DoubleJoyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "DoubleJoyActivity";

    private Context context;

    @BindView(id = R.id.title_middle_tv)
    TextView middle_title;

    @BindView(click = true, id = R.id.title_doublejoy)
    TextView title_doublejoy;

    @BindView(click = true, id = R.id.ib_back)
    private ImageButton title_left_iv;

    AuthHintPopup authPop;

    DoubleJoyAdapter adapter;

    int pageIndex;
    /**
     * Sent with pageIndex (0 unless changed) on every list request, so one request asks for up to
     * 1000 items.
     */
    int pageSize = 1000;
    /**
     * Set by the list callback; GetHttpUserInfo reads an item id from it by position, so it must
     * be loaded before any item broadcast is handled.
     */
    DoubleJoyListRetData data;
    /**
     * Filled by addDynamicView in banner order; MyAdapter.instantiateItem takes the view at the
     * same index as the banner entry it shows.
     */
    private List<ImageView> imageViews;
    /**
     * Index of the dot currently enabled; onPageSelected disables it before recording the new
     * position.
     */
    private int pointIndex;
    private LinearLayout edu_point_view;

    private DisplayImageOptions options;
    ViewPager vp;

    @BindView(id = R.id.swipe_refresh)
    private RefreshAndLoder swipe_refresh;

    @BindView(id = R.id.lv_enjoy)
    ListView listview;
    private View listViewHeadView;

    FFLBannerRetData bannerRetData;

    private boolean isPress;

    /**
     * 微信授权
     */
    Platform wx;

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * 当前显示到第几页
     */
    private volatile int currentItem = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_enjoymain);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initData() {
        super.initData();
        context = this;
        title_left_iv.setVisibility(View.VISIBLE);
        title_doublejoy.setText("人气榜");
        middle_title.setText("翻翻乐");

        imageViews = new ArrayList<ImageView>();
        // 实例化微信api
        ShareSDK.removeCookieOnAuthorize(true);
        wx = ShareSDK.getPlatform(Wechat.NAME);

        // 翻翻乐列表接口
        KJHttpUtil.getDoubleJoyList(context, pageIndex, pageSize, doublejoyCallBack);

        listViewHeadView = View.inflate(this, R.layout.doublejoy_head_item, null);
        vp = (ViewPager) listViewHeadView.findViewById(R.id.vp);
        edu_point_view = (LinearLayout) listViewHeadView.findViewById(R.id.point_view);
        listview.addHeaderView(listViewHeadView);
        // 首页幻灯片
        KJHttpUtil.getFFLBannerData(context, bannerCallBack);

        // 上方排行榜接口
        KJHttpUtil.getShowPopular(context, topCallBack);
        // Starts the timer at once; ScrollTask skips its ticks until bannerRetData holds at least
        // one entry.
        startAd();
    }

    /**
     * 动态创建imageview
     */
    private void addDynamicView() {
        // Creates one view per banner entry and appends it, so imageViews.get(i) matches
        // bannerRetData.getData().get(i) for the pager adapter.
        for (int i = 0; i < bannerRetData.getData().size(); i++) {
            ImageView imageView = new ImageView(this);

            imageView.setAdjustViewBounds(true);
            ImageLoader.getInstance().displayImage(bannerRetData.getData().get(i).getImageUrl(), imageView);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);

        }
    }

    /**
     * 启动轮播图片
     */
    private void startAd() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes 5 seconds after start, then every 7 seconds, on the executor
        // thread, never on the UI thread.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 7, TimeUnit.SECONDS);
    }

    /**
     * Looks up the user by id; if the reply has no unionId it sends an auth request with scope
     * snsapi_userinfo, otherwise it opens DoubleJoyDetailActivity with the list item's id at
     * position and the unionId.
     */
    public void GetHttpUserInfo(String UserId, final int position) {
        KJHttp kjh = new KJHttp();
        // Clears the request cache first so the reply reflects the current user record.
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("userId", UserId);

        String url = Configer.HTTP_HOST_HAOBAN + "/user/fetchInfo";

        kjh.get(url, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!StringUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    UserInfoBean ub = new UserInfoBean();
                    ub = gson.fromJson(t, UserInfoBean.class);
                    String uid = ub.getUnionId();
                    Log.e(TAG, "onSuccessddddd: " + uid);
                    try {
                        // A null or empty unionId both take the authorization branch; any
                        // exception here, such as a position past the list size, is printed and
                        // the screen stays.
                        if (uid == null || uid.equals("")) {
                            // 如果没有unionid,授权获取
                            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
                            api.registerApp("YOUR_WECHAT_APP_ID");

                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                        } else {
                            Intent iintent = new Intent(DoubleJoyActivity.this, DoubleJoyDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("fflid", String.valueOf(data.getData().get(position).getId()));
                            // The detail screen reads this exact key, "unioid", so both sides must
                            // change together.
                            bundle.putString("unioid", uid);
                            iintent.putExtras(bundle);
                            startActivity(iintent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent;
        switch (v.getId()) {
        case R.id.ib_back: // 返回
            finish();
            break;
        case R.id.title_doublejoy:
            intent = new Intent(this, RankingListActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 666 is the request code used when the broadcast receiver launches LoginActivity; only
        // resultCode 111 with a non-null unionId marks the user logged in.
        case 666:
            if (resultCode == 111) {
                Log.e(TAG, "onActivityResult: " + AppLication.userInfoBean.getUnionId() + "-------doubleActivity-------");
                if (AppLication.userInfoBean.getUnionId() != null) {
                    AppLication.isLogin = 1;
                    adapter.notifyDataSetChanged();
                    // Reloads the list so items render with the logged-in state.
                    onRefresh();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.select_color);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.haoban.doublelist.receiver");
        // Registered here and unregistered in onDestroy; item broadcasts carrying this action
        // drive login, detail and popup handling in doublelistReceiver.
        registerReceiver(doublelistReceiver, mFilter);
    }

    /**
     * 翻翻乐页面商品列表数据
     */
    HttpCallBack doublejoyCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // A pull-to-refresh already shows its own spinner, so the progress dialog is shown
            // only for loads the user did not pull.
            if (!swipe_refresh.isRefreshing()) {
                startProgressDialog("正在加载中...", context);
            }
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Gson gson = new Gson();
            data = new DoubleJoyListRetData();
            data = gson.fromJson(t, DoubleJoyListRetData.class);

            // Each successful load replaces the adapter with a new one over the fresh data rather
            // than updating the old one.
            adapter = new DoubleJoyAdapter(DoubleJoyActivity.this, data.getData());
            listview.setAdapter(adapter);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器错误！" + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
            // Runs after success and failure alike, so both the dialog and the pull spinner always
            // end.
            swipe_refresh.setRefreshing(false);
        }
    };

    /**
     * 轮播图HttpCallBack
     */
    HttpCallBack bannerCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Gson gson = new Gson();
            bannerRetData = new FFLBannerRetData();
            bannerRetData = gson.fromJson(t, FFLBannerRetData.class);

            addDynamicView();

            // Dots and page tracking are set up only for two or more entries; with one entry the
            // pager shows it with no dots.
            if (bannerRetData.getData().size() > 1) {
                for (int i = 0; i < bannerRetData.getData().size(); i++) {
                    ImageView imageView = new ImageView(DoubleJoyActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DensityUtils.dip2px(DoubleJoyActivity.this, 5);

                    imageView.setBackgroundResource(R.drawable.eduindex_point_selector);
                    imageView.setLayoutParams(params);

                    // Only the first dot starts enabled, matching pager position 0 and pointIndex
                    // 0.
                    if (i == 0) {
                        imageView.setEnabled(true);
                    } else {
                        imageView.setEnabled(false);
                    }
                    edu_point_view.addView(imageView);
                }
                vp.addOnPageChangeListener(new MyPageChangeListener());
            }

            vp.setAdapter(new MyAdapter(bannerRetData.getData()));
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器错误！" + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
        }
    };

    /**
     * 判断排行榜是否为空接口HttpCallBack
     */
    HttpCallBack topCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            try {
                JSONObject jobject = new JSONObject(t);
                // A status of "1" shows the ranking entry; any other status hides it, and a parse
                // error leaves its visibility unchanged.
                if (jobject.getString("status").equals("1")) {
                    title_doublejoy.setVisibility(View.VISIBLE);
                } else {
                    title_doublejoy.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器错误！" + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    @Override
    public void onRefresh() {
        // 翻翻乐列表接口
        KJHttpUtil.getDoubleJoyList(context, pageIndex, pageSize, doublejoyCallBack);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scroll task, and removing pending messages keeps handler from moving the pager
        // after the screen is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(doublelistReceiver);
    }

    /**
     * Pages are the pre-built views from imageViews, and each page is its own key, which is why
     * isViewFromObject compares identity.
     */
    class MyAdapter extends PagerAdapter {
        List<FFLBannerData> indexNoticeList;

        public MyAdapter(List<FFLBannerData> mList) {
            this.indexNoticeList = mList;
        }

        @Override
        public int getCount() {
            return indexNoticeList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Relies on addDynamicView having created a view for every index up to getCount() - 1.
            ImageView iv = imageViews.get(position);
            ((ViewPager) container).addView(iv);
            final FFLBannerData adDomain = indexNoticeList.get(position);
            Log.e(TAG, "instantiateItem: " + adDomain.getImageUrl().toString());

            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            try {
                Log.e(TAG, "instantiateItem: " + adDomain.getImageUrl().toString());
                options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                ImageLoader.getInstance().displayImage(adDomain.getImageUrl(), iv, options);

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DoubleJoyActivity.this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // The page opened is the banner detail URL with this entry's id as the id
                        // query parameter.
                        bundle.putString("url",
                                Configer.GET_FFLBANNER_BYID + "?id=" + adDomain.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
            }

            return iv;
        }
    }

    /**
     * 切换图片时改变底部点样式
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            synchronized (vp) {
                currentItem = position;
            }

            oldPosition = position;

            // Enables the dot for the new page, disables the one recorded in pointIndex, then
            // records the new page; e.g. moving from 0 to 2 enables dot 2 and disables dot 0.
            edu_point_view.getChildAt(position).setEnabled(true);
            edu_point_view.getChildAt(pointIndex).setEnabled(false);
            pointIndex = position;
        }

    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch vp.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            vp.setCurrentItem(currentItem);
        }

    };

    /**
     * 定时切换图片
     *
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (vp) {
                FFLBannerRetData banner = bannerRetData;
                if (banner == null || banner.getData() == null || banner.getData().size() == 0) {
                    return;
                }

                // Wraps around at the end of the list: with 3 entries currentItem goes 0, 1, 2, 0.
                currentItem = (currentItem + 1) % banner.getData().size();
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    private BroadcastReceiver doublelistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // what selects the action: 1 for login or detail, 2 for the auth popup; position
            // indexes the list data and mobile is used only by case 2.
            int what = intent.getExtras().getInt("what");
            int position = intent.getExtras().getInt("position");
            String mobile = intent.getExtras().getString("mobile");
            switch (what) {
            case 1:
                // isLogin 0 sends the user to login, with the result handled in onActivityResult
                // under request 666.
                if (AppLication.isLogin == 0) {
                    Intent iintent = new Intent(context, LoginActivity.class);
                    startActivityForResult(iintent, 666);
                } else {
                    GetHttpUserInfo(AppLication.userInfoBean.getUserId(), position);
                }

                break;
            case 2:
                // The popup is built once, with the mobile of the first such broadcast, and reused
                // after that.
                if (authPop == null) {
                    authPop = new AuthHintPopup(DoubleJoyActivity.this, mobile);
                }
                authPop.showAtLocation(title_doublejoy, Gravity.CENTER, 0, 0);
                break;

            default:
                break;
            }
        }
    };

    /**
     * 判断后台是否登陆成功HttpCallBack
     */
    HttpCallBack upcallback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            AppLication.isLogin = 1;
            adapter.notifyDataSetChanged();
            onRefresh();
        }
    };
}
