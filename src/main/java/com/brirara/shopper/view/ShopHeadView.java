/*
 * Builds the shop page header by inflating a layout and wiring its "watch all" text to open the
 * goods list. It also creates a callback bound to the image carousel, which later receives shop
 * picture data. creatHeadView must run before httpRequest, because httpRequest uses the
 * placeholder layout and callback that creatHeadView sets up. httpRequest reads the app-wide login
 * flag and the user's bound agent id. From these it either shows the placeholder panel or hides it
 * and sends the picture request.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.GoodsListActivity;
import com.brirara.shopper.adapter.GalleryAdapter;
import com.brirara.shopper.adapter.OnItemClickListener;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.BrandBean;
import com.brirara.shopper.callback.ShopHeadCallBack;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.widget.cycle.ShopImageCyceView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.PicListBean;

import org.kymjs.kjframe.utils.SystemTool;

public class ShopHeadView implements View.OnClickListener {

	private TextView homeListTitleTv;
	private ShopImageCyceView imageCycleView;
	private List<PicListBean> list = new ArrayList<PicListBean>();
	private RelativeLayout no_shop_login_rl;
	/**
	 * Static, so every instance's creatHeadView overwrites it; it ends up holding the tab layout
	 * of the most recently built header.
	 */
	public static RelativeLayout home_tab_ll;
	private ShopHeadCallBack picsShopCallBack;
	private RecyclerView mRecyclerView;
	private GalleryAdapter mAdapter;
	private List<BrandBean> mDatas;
	private static final String TAG = "ShopHeadView";

	private Context context;
	public ShopHeadView(Context context) {
		super();
		this.context = context;
	}

	public List<PicListBean> getList() {
		return list;
	}
	
	/**
	 * 生产头部布局
	 * 
	 * @return -头部布局的view对象
	 */
	public View creatHeadView() {
		// Views are looked up first because headOnclick dereferences homeListTitleTv and
		// initCallBack hands imageCycleView to the callback; reordering these calls would pass
		// nulls.
		View headView = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the returned view is detached and the caller decides where
		// to add it.
		headView = inflater.inflate(R.layout.include_shop_head, null);
		headFindViewById(headView);
		headOnclick();
		initCallBack();
		return headView;
	}

	private void headFindViewById(View headView) {
		imageCycleView = (ShopImageCyceView) headView.findViewById(R.id.home_img_cycle_cv);
		no_shop_login_rl = (RelativeLayout) headView.findViewById(R.id.no_shop_login_rl);
		homeListTitleTv = (TextView) headView.findViewById(R.id.shop_watch_all);
		home_tab_ll = (RelativeLayout) headView.findViewById(R.id.home_tab_ll);
	}
	
	private void brand() {
		initDatas();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mAdapter = new GalleryAdapter(context, mDatas);
		mRecyclerView.setAdapter(mAdapter);
		
		mAdapter.setOnItemClickListener(new OnItemClickListener()
		{
			
			@Override
			public void onItemClick(View view, int position)
			{
			    Toast.makeText(context, position + "", Toast.LENGTH_SHORT).show();
			}

		});

	}

	private void initDatas()
	{
		mDatas = new ArrayList<BrandBean>();
		BrandBean model = new BrandBean();
			model.setImage(R.mipmap.chat_textpic);
			model.setPrice("123");
			mDatas.add(model);
			model.setImage(R.mipmap.chat_textpic);
			model.setPrice("123");
			mDatas.add(model);
			model.setImage(R.mipmap.chat_textpic);
			model.setPrice("123");
			mDatas.add(model);
			model.setImage(R.mipmap.chat_textpic);
			model.setPrice("123");
			mDatas.add(model);
			model.setImage(R.mipmap.chat_textpic);
			model.setPrice("123");
			mDatas.add(model);
		
	}
	
	private void headOnclick() {
		homeListTitleTv.setOnClickListener(this);
	}
	
	public void httpRequest() {
		// Nothing happens unless the login flag equals 1, so a logged-out user keeps whatever
		// visibility the placeholder panel already has.
		if (AppLication.isLogin == 1) {
			String mcid = null;
			if (AppLication.userInfoBean != null) {
				mcid = AppLication.userInfoBean.getBindAgentId();
			}
			// The placeholder is shown in two cases: offline, or online with no bound agent id.
			// The request is sent only when both checks pass; for example, online with a null
			// userInfoBean leaves mcid null and shows the placeholder.
			if (SystemTool.checkNet(context)) {
				if (mcid != null) {
					no_shop_login_rl.setVisibility(View.GONE);
					KJHttpUtil.httpShopPicsReq(context,mcid,picsShopCallBack);
				} else {
					no_shop_login_rl.setVisibility(View.VISIBLE);
				}
			} else {
				no_shop_login_rl.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the "watch all" text is registered with this listener, so this is the only id that
		// acts.
		case R.id.shop_watch_all:
			Intent intent = new Intent(context, GoodsListActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initCallBack() {
		// Must run after headFindViewById, since the callback keeps a reference to the carousel it
		// fills.
		picsShopCallBack= new ShopHeadCallBack(imageCycleView, context);
	}

}
