/*
 * Lists the signed-in user's receiving addresses and lets the user add, edit or delete them.
 * initWidget asks the IAddressManagementCallBack for the list by user ID. Results come back
 * through refreshView and delItemView, which rewrite resultList (the same list handed to the
 * adapter) and switch between the list and the empty-data hint. Row buttons reach onItemsClick:
 * edit opens AddressActivity with the chosen bean, and delete asks for confirmation in a popup
 * before calling delItemInfo. The activity is an EventBus subscriber from setRootView until
 * onDestroy; it reloads on event code 43 and posts code 48 after a deletion.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.userinfo.EventBaseData;
import com.brirara.shopper.adapter.AddressManagementRecyclerViewAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.ReceivingAddressBean;
import com.brirara.shopper.callback.AddressManagementCallBack;
import com.brirara.shopper.callback.interfaces.IAddressManagementCallBack;
import com.brirara.shopper.callback.interfaces.IAddressManagementView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 收货地址管理页面
 */
public class AddressManagementActivity extends BaseActivity implements IAddressManagementView, AddressManagementRecyclerViewAdapter.OnItemClicksListener {
    /**
     * 当前类的上下文对象
     */
    private Context context;
    /**
     * RelativeLayout：根布局,弹窗显示时的参照View
     */
    @BindView(id = R.id.activity_address_management)
    private RelativeLayout mRl;
    /**
     * ImageView:返回按钮
     */
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView mIvLeftBack;
    /**
     * 标题
     */
    @BindView(id = R.id.title_middle_tv)
    private TextView mMiddleTitle;
    /**
     * 添加地址
     */
    @BindView(id = R.id.btn_add_address, click = true)
    private Button mBtnAddAddress;
    /**
     * RecyclerView:用户收货地址列表
     */
    @BindView(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;
    /**
     * TextView:空数据提示
     */
    @BindView(id = R.id.tv_not_data)
    private TextView mTvNotData;
    /**
     * ImageView:显示蒙版
     */
    @BindView(id = R.id.pop_bg)
    private ImageView popBg;
    /**
     * 收货地址管理Adapter
     */
    private AddressManagementRecyclerViewAdapter adapter;
    /**
     * 收货地址列表数据
     */
    private List<ReceivingAddressBean.ListBean> resultList;
    /**
     * 收货地址管理回调类
     */
    private IAddressManagementCallBack callBack;
    /**
     * autoPopupWindow:弹出窗口
     */
    private AutoPopupWindow autoPopupWindow;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 跳转资源
     */
    private String source;
    /**
     * 用来接收跳转
     */
    private Bundle bundles;

    /**
     * 设置布局
     */
    @Override
    public void setRootView() {
        super.setRootView();
        // 加载布局
        setContentView(R.layout.activity_address_management);
        // 赋值上下文对象
        context = this;
        // This registration is paired with the unregister in onDestroy; while registered, onEvent
        // receives EventBaseData posts on the main thread.
        EventBus.getDefault().register(this);
        // 实例化回调接口类
        callBack = new AddressManagementCallBack(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // The optional "source" extra is only forwarded to the adapter constructor below; without
        // extras it stays null.
        bundles = getIntent().getExtras();
        if (bundles != null) {
            source = bundles.getString("source");
        }
        // 显示返回按钮
        mIvLeftBack.setVisibility(View.VISIBLE);
        // 设置标题
        mMiddleTitle.setText("收货地址管理");
        // RecyclerView显示出来
        mRecyclerView.setVisibility(View.VISIBLE);
        // 关闭暂无收货地址提示
        mTvNotData.setVisibility(View.GONE);
        // 实例化
        resultList = new ArrayList<>();
        // 默认为垂直列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 实例化Adapter
        adapter = new AddressManagementRecyclerViewAdapter(context, resultList, source);
        // 动画效果
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 绑定适配器
        mRecyclerView.setAdapter(adapter);
        // 设置点击事件
        adapter.setOnItemClicksListener(this);
    }

    /**
     * 初始化控件数据
     */
    @Override
    public void initWidget() {
        // The address request is sent only when user info exists and the network check passes.
        // Otherwise no request is made, userId stays unset, and a toast appears only in the
        // offline case.
        super.initWidget();
        // 判断用户登陆的状态
        if (AppLication.userInfoBean != null) {
            // 获取用户ID
            userId = AppLication.userInfoBean.getUserId();
            //判断网络
            if (SystemTool.checkNet(context)) {
                // 刷新收货地址
                callBack.refreshInfo(userId);
            } else {
                //网络不通提示
                ViewInject.toast("网络不畅！请稍后重试");
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v 被点击的View
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Opens AddressActivity with no extras, which is the add path; the edit path in
            // onItemsClick passes a "resultBean" extra instead.
            case R.id.btn_add_address:
                // 添加收货地址
                startActivity(new Intent(context, AddressActivity.class));
                break;
            case R.id.title_left_iv:
                // 返回前一页
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 事件处理
     *
     * @param event 事件数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBaseData event) {
        // Only event code 43 triggers a reload, reusing the userId saved in initWidget; other
        // codes, including the 48 this class posts itself, are ignored here.
        switch (event.getI()) {
            case 43:
                // 刷新数据
                callBack.refreshInfo(userId);
                break;
            default:
                break;
        }

    }


    /**
     * 当前页面销毁时调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // context was set to this activity in setRootView, so this undoes the registration made
        // there.
        EventBus.getDefault().unregister(context);
    }

    /**
     * onKeyDown:点击键盘事件
     *
     * @param keyCode 键盘码
     * @param event   键盘事件
     * @return boolean true:拦截;false:不拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the page, the same as the title back icon; other keys
        // fall through to the default handling.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回回到上一页
            finish();
            result = true;
        } else {
            // 交给父类处理
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * RecyclerView 适配器监听事件
     *
     * @param view     点击的View
     * @param position 当前的下标
     */
    @Override
    public void onItemsClick(View view, int position) {
        // 得到收货地址的信息对象
        final ReceivingAddressBean.ListBean resultBean = resultList.get(position);
        // position indexes resultList, which mirrors the adapter's data, so the bean read above
        // belongs to the row whose button was clicked.
        switch (view.getId()) {
            case R.id.btn_edit:
                //编辑事件
                Bundle bundle = new Bundle();
                //传递参数
                bundle.putSerializable("resultBean", resultBean);
                // The selected bean travels as a Serializable under "resultBean"; the activity
                // started is the same one the add button opens.
                Intent intent = new Intent(context, AddressActivity.class);
                intent.putExtras(bundle);
                //启动Activity
                context.startActivity(intent);
                break;
            case R.id.btn_delete:
                //删除事件
                //信息提示框
                View popView = SelectLayout.paymentPaymentTwoView(this, "确定", "取消", "确定要删除此条收货地址信息吗？", new View.OnClickListener() {
                    // Both popup buttons dismiss the window first; only the confirm button then
                    // requests deletion, so cancel just closes it.
                    @Override
                    public void onClick(View v) {
                        //关闭弹窗
                        autoPopupWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.shopping_confirm_btn:
                                //删除当前的信息
                                callBack.delItemInfo(resultBean.getDeliveryId(), position);
                                // The row is not removed here; delItemView removes it once the
                                // callback reports back with the same position.
                                break;
                            default:
                                break;
                        }
                    }
                });
                //弹出提示框
                setPopWindows(popView);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出窗口设置与展示
     *
     * @param popView 需要当前展示的布局View
     */
    private void setPopWindows(View popView) {
        //自定义弹窗
        autoPopupWindow = new AutoPopupWindow(this, popView, R.style.popup_anim_style, popBg);
        //窗口展示
        autoPopupWindow.showAtLocation(mRl, Gravity.CENTER, 0, 0);
        //弹窗蒙板动画
        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_bg_anim);
        //设置蒙板显示
        this.popBg.setVisibility(View.VISIBLE);
        //播放动画
        this.popBg.setAnimation(inAnim);
    }

    /**
     * 刷新收货地址列表
     *
     * @param list 刷新后的地址列表
     */
    @Override
    public void refreshView(List<ReceivingAddressBean.ListBean> list) {
        // 清空原有集合
        resultList.clear();
        // 添加数据
        resultList.addAll(list);
        // 刷新列表
        adapter.notifyDataSetChanged();
        // An empty result, for example zero saved addresses, hides the list and shows the hint;
        // any non-empty result restores the list.
        if (resultList.size() == 0) {
            // 隐藏列表
            mRecyclerView.setVisibility(View.GONE);
            // 显示暂无收货地址信息
            mTvNotData.setVisibility(View.VISIBLE);
        } else {
            // 显示列表
            mRecyclerView.setVisibility(View.VISIBLE);
            // 隐藏暂无收货地址信息
            mTvNotData.setVisibility(View.GONE);
        }
    }

    /**
     * 删除收货地址刷新列表
     *
     * @param deletePosition 当前删除的下标位置
     */
    @Override
    public void delItemView(int deletePosition) {
        //删除数据
        resultList.remove(deletePosition);
        //刷新列表
        adapter.notifyDataSetChanged();
        // Removing can only shrink the list, so only the empty case needs handling: deleting the
        // only address leaves size 0 and shows the hint. Afterwards the removed index is posted
        // with code 48 and tag "delItemAddress" for other subscribers.
        if (resultList.size() == 0) {
            // 隐藏列表
            mRecyclerView.setVisibility(View.GONE);
            // 显示暂无收货地址信息
            mTvNotData.setVisibility(View.VISIBLE);
        }
        //通知地址已删除
        EventBus.getDefault().post(new EventBaseData(deletePosition, "delItemAddress", 48));
    }
}
