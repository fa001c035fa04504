/*
 * Fills a grid cell with a category's name and commodity count. Tapping the cell opens
 * HaveCategoryPageActivity with the category's id and name, plus the bound agent id of the user
 * stored in AppLication.userInfoBean when there is one. KJAdapter supplies the holder and the mCxt
 * context used to start the screen.
 */
package com.brirara.shopper.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.HaveCategoryPageActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.DataBean;

import java.util.Collection;

import lib.auto.utils.AutoIntent;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 社的适配器
 *
 */
public class MyGridAdapter extends KJAdapter<DataBean> {

	public MyGridAdapter(AbsListView view, Collection<DataBean> mDatas,
			int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder adapterHolder, final DataBean shopClassifyBean, boolean b) {
		RelativeLayout rela_shop = adapterHolder.getView(R.id.rela_shop);
		adapterHolder.setText(R.id.tv_name,shopClassifyBean.getName());
		// The count is turned into text by appending an empty string, because setText gets a
		// string here.
		adapterHolder.setText(R.id.tv_num,shopClassifyBean.getCommodityNum()+"");
		rela_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("shopClassifyBean.getShop_name() : "+shopClassifyBean.getId());
				// Stays null when no user info is loaded, and in that case the key is left out of
				// the bundle instead of being stored as null.
				String userBindAgentId = null;
				if (AppLication.userInfoBean != null) {
					userBindAgentId = AppLication.userInfoBean.getBindAgentId();
				}
				Bundle bundle = new Bundle();
				bundle.putInt("id",shopClassifyBean.getId());
				bundle.putString("name", shopClassifyBean.getName());
				if (userBindAgentId != null) {
					bundle.putString("userBindAgentId", userBindAgentId);
				}
				if (bundle != null) {
					// Either count opens HaveCategoryPageActivity.
					if(shopClassifyBean.getCommodityNum() == 0 ) {
						AutoIntent.bundleIntent(MyGridAdapter.this.mCxt, HaveCategoryPageActivity.class, bundle);
					} else {
						AutoIntent.bundleIntent(MyGridAdapter.this.mCxt, HaveCategoryPageActivity.class, bundle);
					}
				}
			}
		});
	}

}
