/*
 * Builds the home tab: a list whose header is a HomeHeadView, a read-only search bar that opens
 * the search page, and a message icon whose image follows two global flags on AppLication.
 * initData runs title setup, list setup, the first network requests and then broadcast
 * registration. The adapter must exist before getHttpData, because the commodity callback is built
 * from it. Pull-to-refresh repeats the header and commodity requests using the callback stored by
 * getHttpData. Resume, pause and hide start or stop the header's image cycle and tell the header
 * whether this page is showing. A "com.jpushinfo" broadcast re-checks the icon while registered.
 */
package com.brirara.shopper.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.JPUshInfoActivity;
import com.brirara.shopper.activity.SearchResultActivity;
import com.brirara.shopper.activity.chatschool.CaptureActivity;
import com.brirara.shopper.adapter.FragHomeAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.callback.GoldGiftCallBack;
import com.brirara.shopper.callback.HomeCommodityCallBack;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.HomeHeadView;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class FragmentHome extends KJFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshAndLoder.OnLoadListener
{
    private static final String TAG = "FragmentHome";
    /**
     * Created in getHttpData. The commodity callback is reused by onRefresh, so refresh relies on
     * getHttpData having run first.
     */
    private GoldGiftCallBack goldGiftCallBack;
    private HomeCommodityCallBack homeCommodityCallBack;
    @BindView(id = R.id.refresh_load_v)
    private RefreshLoadAndDeffult refreshView;
    private FragHomeAdapter adapter;
    private Context context;
    public HomeHeadView headView;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView titleLeftIv;
    @BindView(id = R.id.search_tit_tv)
    private TextView titleTv;
    @BindView(id = R.id.search_title_cet, click = true)
    private EditText searchTitleEt;
    @BindView(id = R.id.search_tit_iv, click = true)
    private ImageView searchTitIv;

    @BindView(id = R.id.list_title_tv)
    private TextView listTitleTv;
    /**
     * Passed to every commodity request. Nothing shown changes it, so each request sends 1.
     */
    int len = 1;
    private MyReceiver receiver;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        context = getActivity();
        // The receiver is created here so it already exists when initData registers it and when
        // onDestroy unregisters it.
        receiver = new MyReceiver();
        return inflater.inflate(R.layout.frag_home_page, null);
    }

    @Override
    protected void initData()
    {
        super.initData();
        initTitleView();
        initListView();
        getHttpData();
        registerBroadcastReceiver();


    }

    private void initTitleView()
    {
        titleLeftIv.setVisibility(View.GONE);
        titleLeftIv.setImageResource(R.mipmap.saoma);
        titleTv.setVisibility(View.GONE);
        // Removing the key listener stops typing in the field, so a tap only reaches widgetClick
        // and opens the search page.
        searchTitleEt.setKeyListener(null);
//        红点显示与否
        if (AppLication.jpushIndex == 1 || AppLication.jpushSysIndex == 1)
        {
            searchTitIv.setImageResource(R.mipmap.infobox_is);
        } else
        {
            searchTitIv.setImageResource(R.mipmap.infobox_no);
        }
        // Load-more is switched off, which is why onLoad does nothing; only pull-to-refresh is
        // wired.
        refreshView.isEnabledLoad(false);
        refreshView.setOnRefreshListener(this);
    }

    private void initListView()
    {
        ListView lv = refreshView.getListView(0);
        lv.setVerticalScrollBarEnabled(false);
        // The adapter starts with null data; HomeCommodityCallBack, built from this adapter in
        // getHttpData, is handed the request results.
        adapter = new FragHomeAdapter(lv, null, R.layout.ada_hot_goods);

        headView = new HomeHeadView(getActivity());
        // The header is added before setAdapter so that it sits above the item rows.
        lv.addHeaderView(headView.creatHeadView());

        lv.setAdapter(adapter);
        refreshView.getNetStateView().setVisibility(View.GONE);
    }

    private void getHttpData()
    {
        AutoLog.v("用户实体：" + AppLication.userInfoBean);
        goldGiftCallBack = new GoldGiftCallBack(getActivity());
        homeCommodityCallBack = new HomeCommodityCallBack(adapter, refreshView);
        // The gold-gift request needs a user id, so it is sent only when a user bean is present.
        // The commodity request below is sent either way.
        if (AppLication.userInfoBean != null)
        {
            KJHttpUtil.httpGoldGift(getActivity(), AppLication.userInfoBean.getUserId(),
                    goldGiftCallBack);
        }
        KJHttpUtil.httpHomeCommodity(context, homeCommodityCallBack, refreshView, len);

    }

    @Override
    protected void widgetClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left_iv:
//                打开二维码扫描页面
                AutoIntent.intent(context, CaptureActivity.class);
                break;

            case R.id.search_title_cet:
                Bundle bundle = new Bundle();
                // The key "from" is the same key FragmentHomeSearch reads from its arguments.
                bundle.putString("from", "FragmentHome");
                AutoIntent.bundleIntent(getActivity(), SearchResultActivity.class, bundle);
                break;
            case R.id.search_tit_iv:
                AutoIntent.intent(context, JPUshInfoActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Hiding the tab tells the header this page is no longer shown; showing it again refreshes
        // the header's red dot first.
        if (hidden)
        {
            headView.setThisPage(false);
        } else
        {
            headView.redPic();
            headView.setThisPage(true);
        }

    }

    @Override
    public void onRefresh()
    {
        // A refresh re-requests the header content and reloads the commodity list with the same
        // len value.
        headView.httpRequest();
        KJHttpUtil.httpHomeCommodity(context, homeCommodityCallBack, refreshView, len);
    }

    @Override
    public void onLoad()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The image cycle restarts on every resume, and the icon is re-checked because the flags
        // may have changed while the page was away.
        headView.getImageCycleView().startImageCycle();
//        红点显示与否
        if (AppLication.jpushIndex == 1 || AppLication.jpushSysIndex == 1)
        {
            searchTitIv.setImageResource(R.mipmap.infobox_is);
        } else
        {
            searchTitIv.setImageResource(R.mipmap.infobox_no);
        }
        headView.redPic();
        headView.setThisPage(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the header image cycle while the fragment is not in the foreground; onDestroy does
        // the same.
        headView.getImageCycleView().pushImageCycle();
        headView.setThisPage(false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        headView.getImageCycleView().pushImageCycle();
        // Unregisters the receiver from the same activity it was registered on in
        // registerBroadcastReceiver.
        getActivity().unregisterReceiver(receiver);
    }

    private void registerBroadcastReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.jpushinfo");
//注册广播
        getActivity().registerReceiver(receiver, myIntentFilter);
    }

    class MyReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only this action is handled; it reapplies the same two-flag check used by
            // initTitleView and onResume.
            if (intent.getAction().equals("com.jpushinfo"))
            {
                AutoLog.d("测试推送success  接收成功 ");
                if (AppLication.jpushIndex == 1 || AppLication.jpushSysIndex == 1)
                {
                    searchTitIv.setImageResource(R.mipmap.infobox_is);
                } else
                {
                    searchTitIv.setImageResource(R.mipmap.infobox_no);
                }
            }


        }
    }
}
