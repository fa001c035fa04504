/*
 * Builds a shopping home screen from three independent HTTP requests started in initWidget: a
 * slideshow banner, a grid of navigation shortcuts and a list of category tabs. The banner
 * response is turned into one prebuilt ImageView per page, plus one indicator dot per page. A
 * single-thread scheduler posts an empty message every 3 seconds, and a main-thread handler uses
 * it to advance the banner page. The category response refills the shared tabs list behind a
 * fragment pager, with a fixed hot-recommend entry first. Pull-to-refresh reloads the current tab
 * through the adapter's update method, and the category icon fetches a full category list and
 * shows it in a popup.
 */
package com.brirara.shopper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.EduSuperMarketPagerItemAdapter;
import com.brirara.shopper.bean.BannerData;
import com.brirara.shopper.bean.BannerRetData;
import com.brirara.shopper.bean.CommTypeBean;
import com.brirara.shopper.bean.NavigationRetData;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.EudIndexCategoryMorePopup;
import com.brirara.shopper.view.MyGridLayout;
import com.brirara.shopper.widget.EduIndexScrollLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.auto.utils.AutoDialog;
import lib.auto.utils.AutoIntent;
import lib.auto.view.tab.TabSliding;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 教育超市
 *
 */
public class EducationSupermarketActivity extends BaseActivity implements EduSuperMarketPagerItemAdapter.FragmentListener {
    private static final String TAG = "EducationSupermarketActivity";
    /**
     * Category list shown in the popup; its click listener reads it by popup position, so it must
     * stay the list the popup was built from.
     */
    List<CommTypeBean> eduCategoryData;
    private Context context;
    /**
     * Built once in setAdapter over the tabs list; null until then, which onFragmentClickListener
     * checks for.
     */
    EduSuperMarketPagerItemAdapter adapter;
    /**
     * Created in the category callback's onPreStart and dismissed in onSuccess or onFailure, so it
     * stays null until the first category request starts.
     */
    private ProgressDialog progressDialog;
    @BindView(id = R.id.title_left_iv)
    private ImageView backIv;
    @BindView(click = true, id = R.id.search_edit)
    EditText search;//搜索框
    @BindView(click = true, id = R.id.eduindex_title_more)
    private ImageView eduTitleMore;// 更多功能图标
    @BindView(click = true, id = R.id.index_category)
    ImageView index_category;
    @BindView(id = R.id.edu_item_pager)
    private ViewPager eduItemPager;
    @BindView(id = R.id.eduscrolll_layout)
    EduIndexScrollLayout layout;
    @BindView(id = R.id.vp)
    ViewPager adViewPager; // 广告轮播
    @BindView(id = R.id.edu_point_view)
    private LinearLayout edu_point_view;// 指示器容器
    @BindView(id = R.id.list)
    MyGridLayout grid;// 九宫格
    // 如果导航栏大于5个 启用布局2 （启用布局2就不需要布局1的布局 gone掉 反之亦然）
    @BindView(id = R.id.grid_one)
    LinearLayout gridOne;
    @BindView(id = R.id.grid_two)
    LinearLayout gridTwo;
    @BindView(id = R.id.list_two)
    MyGridLayout grid_two;// 九宫格2
    @BindView(id = R.id.index_title)
    ImageView index_title;//标题
    @BindView(id = R.id.swipe_refresh)
    SwipeRefreshLayoutFinal swipeRefresh;// 下拉刷新控件
    /**
     * Prebuilt banner pages, filled by addDynamicView; MyAdapter takes pages from it by index and
     * the handler wraps the page index by its size.
     */
    private List<ImageView> imageViews;
    /**
     * Index of the indicator dot currently enabled; MyPageChangeListener disables this dot before
     * moving it to the new page.
     */
    private int pointIndex;// 標記當前位置
    @BindView(id = R.id.title_middle_tv)
    private TextView titleTv;
    @BindView(id = R.id.gold_tabs_g)
    private TabSliding goldTansG;

    /**
     * Drives banner auto-scrolling; created in startAd and shut down in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Caches banner images in memory and on disk and decodes them as RGB_565, which uses two bytes
     * per pixel instead of four.
     */
    private DisplayImageOptions options;
    /**
     * Replaced on each banner response; addDynamicView and the dot loop both read its data list,
     * so it must be assigned before they run.
     */
    BannerRetData bannerRetData;
    @BindView(id = R.id.edu_banner)
    LinearLayout edu_banner;
    /**
     * Kept as a field because the grid adapters and click listeners read it by index long after
     * the response arrives.
     */
    NavigationRetData navigationRetData;// 九宫格数据
    /**
     * Assigned before the popup is shown, so its item listener dismisses the same popup that was
     * clicked.
     */
    private EudIndexCategoryMorePopup popup;

    /**
     * Handed to the pager adapter in setAdapter; the category callback clears and refills this
     * same list instead of assigning a new one.
     */
    private List<CommTypeBean> tabs = new ArrayList<>();
    /**
     * Rebuilt alongside tabs so that both hold one entry per tab in the same order.
     */
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_edumain);
        // Kept for the HTTP callbacks and dialogs, which run outside this method and need a
        // Context.
        context = this;
    }

    /**
     * 中间部分 Tab 的适配器
     */
    public void setAdapter() {
        // Turns off dividers and switches the strip's tab-or-text mode before it is bound to the
        // pager.
        goldTansG.setDrawDivider(false);
        goldTansG.setTabOrTxt(false);
        // The adapter starts with whatever tabs holds now, normally empty; the category callback
        // fills it later and notifies both the strip and the adapter.
        adapter = new EduSuperMarketPagerItemAdapter(getSupportFragmentManager(), tabs);
        eduItemPager.setAdapter(adapter);
        // Binding comes after setAdapter on the pager, so the strip can read the adapter's pages.
        goldTansG.setViewPager(eduItemPager);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        titleTv.setVisibility(View.GONE);
        index_title.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);
        eduTitleMore.setOnClickListener(this);
        index_category.setOnClickListener(this);
        search.setOnClickListener(this);
        eduTitleMore.setVisibility(View.GONE);
        // 实现广告轮播
        requestIndexBannerData();
        requestIndexNavigationData();
        // The handler first reads imageViews after the 5 second delay, by which time it has been
        // assigned below.
        startAd();
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageViews = new ArrayList<>();
        // Must run before the category request below, because its callback calls
        // notifyDataSetChanged on adapter.
        setAdapter();// 中间部分 Tab标题的适配器
        layout.setOnScrollListener(new EduIndexScrollLayout.OnScrollListener() {

            @Override
            public void onScroll(int l, int t, int x, int y) {
                try {
                    // Pull-to-refresh is enabled only while the reported t value is below 20, so
                    // dragging down elsewhere in the scroll layout scrolls content instead of
                    // starting a refresh.
                    if (t < 20) {
                        swipeRefresh.setEnabled(true);
                    } else {
                        swipeRefresh.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        goldTansG.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the selected tab; onRefresh overwrites it with the pager's current item
                // before using it.
                tabCurrentItem = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // 请求中间部分 Tab 数据
        KJHttpUtil.getHttp(context, Configer.HTTP_HOST_SHOPING+"/commodityV11/category",
                new HttpParams(), true, callBack);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Example: with tabs for hot, A and B and the pager on page 1, the adapter count 3
                // is greater than 1, so tab 1 is reloaded through onFragmentClickListener. With no
                // pages yet, index 0 is not below count 0, so the category list is requested
                // again.
                tabCurrentItem = eduItemPager.getCurrentItem();
                if (eduItemPager.getAdapter().getCount() > tabCurrentItem) {
                    onFragmentClickListener(tabCurrentItem);
                } else {
                    KJHttpUtil.getHttp(context,Configer.HTTP_HOST_SHOPING+"/commodityV11/category",
                            new HttpParams(), true, callBack);
                }
                // The spinner is stopped at once, whether or not a reload or request was started.
                swipeRefresh.onRefreshComplete();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.index_category:
                // 全部分类弹窗
                KJHttpUtil.getHttp(context, Configer.HTTP_HOST_SECONDGOODLIST + "/commodityV11/category", new HttpParams(), true, pulldownCategorycallBack);
                break;
            case R.id.search_edit:
                Bundle bundle = new Bundle();
                // Tells SearchResultActivity which screen opened it.
                bundle.putString("from", "EducationSupermarketActivity");
                AutoIntent.bundleIntent(this, SearchResultActivity.class, bundle);
                break;
        }
    }

    /**
     * 中间部分 Tab的请求和适配
     */
    HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
            // The dialog created here is the one dismissed by onSuccess and onFailure below.
            progressDialog = AutoDialog.progressDialog(context, "加载中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            progressDialog.dismiss();
            // Only checks whether the raw text contains the substring result; any body without it
            // falls through to the message or no-data toast.
            if (t.contains("result")) {
                String body = JSON.parseObject(t).getString("result");
                List<CommTypeBean> array = JSON.parseArray(body, CommTypeBean.class);
                tabs.clear();
                titles.clear();
                // The hot-recommend entry is always tab 0, so the server's categories start at tab
                // 1; three server categories give four tabs and four titles.
                tabs.add(new CommTypeBean(0, "热门推荐"));
                tabs.addAll(array);
                for (CommTypeBean commTypeBean : tabs) {
                    titles.add(commTypeBean.getCategoryName());
                }
                // Both the tab strip and the pager adapter are notified, because the strip draws
                // titles and the adapter creates pages from the same tabs list.
                goldTansG.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                // Also ends a pull-to-refresh that led to this request.
                swipeRefresh.onRefreshComplete();
            } else {
                if (t.contains("message")) {
                    ViewInject.toast(JSON.parseObject(t).getString("message"));
                } else {
                    ViewInject.toast("暂无数据");
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressDialog.dismiss();
            ViewInject.toast("请检查网络");
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * 全部分类
     */
    HttpCallBack pulldownCategorycallBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (t.contains("result")) {
                String body = JSON.parseObject(t).getString("result");
                eduCategoryData = JSON.parseArray(body, CommTypeBean.class);
                // A missing, null or empty result list shows nothing and gives no toast.
                if (eduCategoryData != null && eduCategoryData.size() > 0) {
                    popup = new EudIndexCategoryMorePopup(EducationSupermarketActivity.this,
                            eduCategoryData, new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // The popup is closed before the next screen starts.
                            popup.dismiss();
                            Intent intent = new Intent(EducationSupermarketActivity.this, GoodsListActivity.class);
                            Bundle bundle = new Bundle();
                            // Position is an index into eduCategoryData, the popup's own list,
                            // which has no hot-recommend entry at index 0 as the tabs do.
                            bundle.putInt("mposition", position);
                            bundle.putString("categname", eduCategoryData.get(position).getCategoryName());
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    });
                    // Anchors the popup to the category icon and passes an icon resource for the
                    // window to use.
                    popup.showPopupWindow(index_category, R.mipmap.index_select);// 显示更多功能窗口
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("请检查网络");
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * 请求顶部 Banner 的数据
     */
    public void requestIndexBannerData() {
        HttpConfig config = new HttpConfig();
        // A fresh client is built for each call, and its cache is cleared before the request is
        // made.
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        kjh.get(Configer.HTTP_HOST_EDU + "/slideshow", params,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        Gson gson = new Gson();
                        bannerRetData = new BannerRetData();
                        // The empty instance made on the line above is replaced by whatever Gson
                        // parses from the response text.
                        bannerRetData = gson.fromJson(t, BannerRetData.class);
                        if (bannerRetData.getData() != null
                                && bannerRetData.getData().size() > 0) {
                            edu_banner.setVisibility(View.VISIBLE);
                            // Pages are built before the dots and the adapter, because MyAdapter
                            // takes its views from imageViews by position.
                            addDynamicView();// 动态添加移动视图
                            // 把点绑定到去布局中
                            for (int i = 0; i < bannerRetData.getData().size(); i++) {
                                ImageView imageView = new ImageView(
                                        EducationSupermarketActivity.this);
                                //将点绑定到布局上
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                //设置点的间隔
                                layoutParams.leftMargin = DensityUtils.dip2px(EducationSupermarketActivity.this, 5);
                                //给指示器Item 指定一个背景选择器
                                imageView.setBackgroundResource(R.drawable.eduindex_point_selector);
                                //  给当前指示器设置属性
                                imageView.setLayoutParams(layoutParams);
                                // Only the first dot starts enabled, to match page 0 and the
                                // starting pointIndex of 0; the selector background shows enabled
                                // and disabled dots differently.
                                if (i == 0) {
                                    imageView.setEnabled(true);
                                } else {
                                    imageView.setEnabled(false);
                                }
                                edu_point_view.addView(imageView);

                            }
                            // 设置适配器
                            adViewPager.setAdapter(new MyAdapter(bannerRetData.getData()));

                            adViewPager.setOnPageChangeListener(new MyPageChangeListener());
                            // Ends a pull-to-refresh only when one is running.
                            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                                swipeRefresh.onRefreshComplete();
                            }
                        } else {
                            // An empty or missing data list hides the whole banner area.
                            edu_banner.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }

                });
    }

    /**
     * 请求九宫格 数据
     */
    public void requestIndexNavigationData() {
        HttpConfig config = new HttpConfig();

        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        kjh.get(Configer.HTTP_HOST_EDU + "/navigation", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {

                Gson gson = new Gson();
                navigationRetData = new NavigationRetData();
                navigationRetData = gson.fromJson(t, NavigationRetData.class);
                if (navigationRetData.getData() != null && navigationRetData.getData().size() > 0) {
                    // Example: six shortcuts use layout two and hide layout one; five or fewer use
                    // layout one and hide layout two.
                    if (navigationRetData.getData().size() > 5) {

                        gridTwo.setVisibility(View.VISIBLE);
                        gridOne.setVisibility(View.GONE);
                        grid_two.setGridAdapter(new MyGridLayout.GridAdatper() {

                            @Override
                            public int getCount() {
                                return navigationRetData.getData().size();
                            }

                            @Override
                            public View getView(final int index) {
                                // Each cell is inflated fresh from actions_item whenever the grid
                                // asks for it.
                                View view = getLayoutInflater().inflate(R.layout.actions_item, null);
                                // 获取相应的控件
                                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                TextView tv = (TextView) view.findViewById(R.id.tv);
                                LinearLayout photo_linearlayout = (LinearLayout) view.findViewById(R.id.photo_linearlayout);
                                ImageLoader.getInstance().displayImage(navigationRetData.getData().get(index).getIconUrl(), iv);
                                tv.setText(navigationRetData.getData().get(index).getName());
                                photo_linearlayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The appended suffix starts with &, so it extends the
                                        // query already on the link; a link a?b=1 with name N at
                                        // index 2 becomes a?b=1&cName=N&mposition=2.
                                        JumpDirection.jumpClass(EducationSupermarketActivity.this, navigationRetData.getData().get(index).getLinkUrl() + "&cName=" +
                                                navigationRetData.getData().get(index).getName() + "&mposition=" + index, "EducationSupermarketActivity", 1);
                                    }
                                });
                                return view;
                            }
                        });
                    } else {
                        gridTwo.setVisibility(View.GONE);
                        gridOne.setVisibility(View.VISIBLE);
                        grid.setGridAdapter(new MyGridLayout.GridAdatper() {
                            @Override
                            public View getView(final int index) {
                                View view = getLayoutInflater().inflate(R.layout.actions_item, null);
                                // 获取相应的控件
                                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                TextView tv = (TextView) view.findViewById(R.id.tv);
                                LinearLayout photo_linearlayout = (LinearLayout) view.findViewById(R.id.photo_linearlayout);
                                ImageLoader.getInstance().displayImage(navigationRetData.getData().get(index).getIconUrl(), iv);
                                tv.setText(navigationRetData.getData().get(index).getName());
                                photo_linearlayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        JumpDirection.jumpClass(EducationSupermarketActivity.this, navigationRetData.getData().get(index).getLinkUrl() + "&cName=" +
                                                navigationRetData.getData().get(index).getName() + "&mposition=" + index, "EducationSupermarketActivity", 1);
                                    }
                                });
                                return view;
                            }

                            @Override
                            public int getCount() {
                                return navigationRetData.getData().size();
                            }
                        });
                    }

                    // Item listeners are set on both grids whatever the count, and they build the
                    // same target string as the cell click handlers.
                    grid.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int index) {
                            String a = navigationRetData.getData().get(index).getLinkUrl() + "&cName=" +
                                    navigationRetData.getData().get(index).getName() + "&mposition=" + index;
                            System.out.println(a);
                            JumpDirection.jumpClass(EducationSupermarketActivity.this, navigationRetData.getData().get(index).getLinkUrl() + "&cName=" +
                                    navigationRetData.getData().get(index).getName() + "&mposition=" + index, "EducationSupermarketActivity", 1);
                        }
                    });
                    // gridview_two
                    grid_two.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {

                        @Override
                        public void onItemClick(View v, int index) {
                            String s = navigationRetData.getData().get(index).getLinkUrl() + "&cName=" +
                                    navigationRetData.getData().get(index).getName() + "&mposition=" + index;
                            JumpDirection.jumpClass(EducationSupermarketActivity.this, navigationRetData.getData().get(index).getLinkUrl() + "&cName=" +
                                    navigationRetData.getData().get(index).getName() + "&mposition=" + index, "EducationSupermarketActivity", 1);
                        }
                    });

                } else {

                    // With no shortcuts both grid layouts are hidden.
                    gridTwo.setVisibility(View.GONE);
                    gridOne.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

        });
    }

    /**
     * Assigned in initWidget; addDynamicView and MyAdapter use it to display banner images.
     */
    private ImageLoader mImageLoader;

    private void addDynamicView() {

        // Makes one page view for each banner item and appends it to imageViews; the same image is
        // requested again in instantiateItem.
        for (int i = 0; i < bannerRetData.getData().size(); i++) {
            ImageView imageView = new ImageView(this);
            mImageLoader.displayImage(bannerRetData.getData().get(i).getIconUrl(), imageView, options);
            imageView.setAdjustViewBounds(true);
            // FIT_XY stretches each image to fill the page.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (scheduledExecutorService != null) {
            // The executor is stopped first so that no ScrollTask can post a new message after the
            // queue is cleared.
            scheduledExecutorService.shutdownNow();
        }
        // Clearing all pending messages keeps the handler from moving the banner after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startAd() {
        // Called only from initWidget, so one executor exists per activity instance.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first run comes 5 seconds after start, then every 3 seconds. ScrollTask runs on the
        // executor thread, so it only posts a message and leaves the index and page change to the
        // handler on the main thread.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 3, TimeUnit.SECONDS);
    }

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
            // Sharing the index with the handler makes auto-scrolling continue from a page the
            // user swiped to.
            currentItem = position;
            oldPosition = position;
            // 把现在的改成选中背景 eg颜色改变
            edu_point_view.getChildAt(position).setEnabled(true);
            // 将旧指示器变为未选择
            edu_point_view.getChildAt(pointIndex).setEnabled(false);
            // 重新赋值给指示器
            pointIndex = position;

        }

    }

    /**
     * 填充ViewPager的页面适配器
     *
     */
    class MyAdapter extends PagerAdapter {

        /**
         * The banner items shown by the pager; getCount uses its size while the views come from
         * imageViews.
         */
        List<BannerData> indexNoticeList;

        public MyAdapter(List<BannerData> mList) {
            this.indexNoticeList = mList;
        }

        @Override
        public int getCount() {
            // 管理数量
            return indexNoticeList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Warning：不要在这里调用removeView
            ImageView iv = imageViews.get(position);
            container.addView(iv);
            final BannerData adDomain = indexNoticeList.get(position);
            // Each banner click opens that item's own link URL.
            mImageLoader.displayImage(adDomain.getIconUrl(), iv, options);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    JumpDirection.jumpClass(EducationSupermarketActivity.this, adDomain.getLinkUrl(), "EducationSupermarketActivity", 1);
                }
            });

            return iv;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity compare works because instantiateItem returns the page view itself as its
            // key.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so pager state is not kept by this adapter.
            return null;
        }
    }

    /**
     * 广告轮播切换任务
     */
    private class ScrollTask implements Runnable {

        public void run() {
            handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
        }

    }

    /**
     * Banner page index used by the handler and MyPageChangeListener on the main thread.
     */
    private int currentItem = 0;
    /**
     * Index of the category tab, set by the tab strip's page listener and by onRefresh.
     */
    private int tabCurrentItem = 0;

    public SwipeRefreshLayoutFinal getSwipeRefresh() {
        // Gives code outside this activity access to the pull-to-refresh view.
        return swipeRefresh;
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper. The message
     * carries nothing; the handler advances currentItem and shows that page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 广告图片尚未加载时跳过本次切换
            if (imageViews == null || imageViews.size() == 0) {
                return;
            }
            // Example: with three banner pages the index goes 0, 1, 2, 0, so auto-scrolling wraps
            // back to the first page.
            currentItem = (currentItem + 1) % imageViews.size();
            adViewPager.setCurrentItem(currentItem);
        }
    };

    public ProgressDialog getProgressDialog() {
        // Returns null until the first category request has started.
        return progressDialog;
    }

    @Override
    public void onFragmentClickListener(int item) {
        // Called by the adapter as its FragmentListener and by onRefresh; a null adapter is
        // ignored, and exceptions from update are printed and not rethrown.
        if (adapter != null)
            try {
                adapter.update(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

}
