package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 懒加载 Fragment：布局由 setContentView() 给出，@BindView 绑定后执行 initData()，
 * 第一次对用户可见时执行 lazyLoad()
 */
public abstract class LazyLoadFragment extends SupportFragment {

    /** 视图是否已创建 */
    private boolean isInit = false;
    /** 是否已加载过数据 */
    private boolean isLoad = false;

    /** 布局 id */
    protected abstract int setContentView();

    /** 第一次可见时加载数据 */
    protected abstract void lazyLoad();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(setContentView(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isInit = true;
        isCanLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (isInit && !isLoad && getUserVisibleHint()) {
            isLoad = true;
            lazyLoad();
        }
    }
}
