/*
 * Builds an alternative shop header that shows the bound agent's name, type and address as text.
 * It does not use an image carousel. creatHeadView inflates the layout and binds the views and the
 * click listener. httpRequest then decides, from the login flag and bound agent id, which of two
 * layouts to show before requesting shop data. The response is parsed in shopNewCallBack, and each
 * text field is shown only when it has a value; otherwise it is hidden.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.ToastUtils;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.GoodsListActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyHttpCallBack;

import lib.auto.bean.PicListBean;
import lib.auto.log.AutoLog;

import org.kymjs.kjframe.utils.SystemTool;

public class ShopHeadViewNew implements View.OnClickListener {

	private TextView homeListTitleTv;
	/**
	 * Holds the most recently parsed response; it stays null until the first successful reply.
	 */
	private PicListBean picListBeans;

	private ImageView no_have_bj;
	private RelativeLayout head_have_bj;

	private TextView shop_head_name;
	private TextView shop_type;
	private TextView shop_address;

	private Context context;
	private static final String TAG = "ShopHeadViewNew";
	public ShopHeadViewNew(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 生产头部布局
	 * 
	 * @return -头部布局的view对象
	 */
	public View creatHeadView() {
		View headView = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the caller must attach the returned view; httpRequest
		// relies on the views found here.
		headView = inflater.inflate(R.layout.include_shop_head_new, null);
		headFindViewById(headView);
		headOnclick();
		return headView;
	}

	private void headFindViewById(View headView) {
		homeListTitleTv = (TextView) headView.findViewById(R.id.shop_watch_all);
		shop_head_name = (TextView) headView.findViewById(R.id.shop_head_name);
		shop_type = (TextView) headView.findViewById(R.id.shop_type);
		shop_address = (TextView) headView.findViewById(R.id.shop_address);

		no_have_bj = (ImageView) headView.findViewById(R.id.no_have_bj);
		head_have_bj = (RelativeLayout) headView.findViewById(R.id.head_have_bj);

	}



	private void headOnclick() {
		homeListTitleTv.setOnClickListener(this);
	}
	
	public void httpRequest() {
		if (AppLication.isLogin == 1) {
			String mcid = null;
			if (AppLication.userInfoBean != null) {
				mcid = AppLication.userInfoBean.getBindAgentId();
			}
			if (SystemTool.checkNet(context)) {
				// A bound agent id shows the populated header and hides the empty-state image; no
				// id swaps them and sends no request.
				if (mcid != null) {
					head_have_bj.setVisibility(View.VISIBLE);
					no_have_bj.setVisibility(View.GONE);
					KJHttpUtil.httpShopPicsReq(context,mcid,shopNewCallBack);
				} else {
					head_have_bj.setVisibility(View.GONE);
					no_have_bj.setVisibility(View.VISIBLE);
				}
			} else {
				// Offline only shows a toast and leaves both layouts with their previous
				// visibility.
				ToastUtils.showLongToast("网络错误");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_watch_all:
			Intent intent = new Intent(context, GoodsListActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field initializer, so it exists before httpRequest can pass it to the request.
	 */
	MyHttpCallBack shopNewCallBack = new MyHttpCallBack() {

		@Override
		public void onSucceed(String t) {
			AutoLog.v(TAG,"头部显示信息："+t);
			String shopHeadName;
			String type;
			String address;

			// A null body is ignored, leaving earlier text in place. Otherwise each of the three
			// fields is set and shown when non-null, or hidden when null. For example, a reply
			// with a name but no address shows the name and hides the address row.
			if (t != null) {
				picListBeans = JSON.parseObject(t,PicListBean.class);

				shopHeadName = picListBeans.getAgentName();
				if (shopHeadName != null) {
					shop_head_name.setVisibility(View.VISIBLE);
					shop_head_name.setText(shopHeadName);
				} else {
					shop_head_name.setVisibility(View.GONE);
				}

				type = picListBeans.getAgentType();
				if (type != null) {
					shop_type.setVisibility(View.VISIBLE);
					shop_type.setText(type);
				} else {
					shop_type.setVisibility(View.GONE);
				}

				address = picListBeans.getAddress();
				if (address != null) {
					shop_address.setVisibility(View.VISIBLE);
					shop_address.setText(address);
				} else {
					shop_address.setVisibility(View.GONE);
				}

			}
		}


		@Override
		public void onError(int ErrorNo, String strMsg) {
			// Failures are logged with the error number and message, and the user sees the same
			// network-error toast as the offline case.
			AutoLog.v(TAG,"头部显示信息失败："+ErrorNo+" "+strMsg);
			ToastUtils.showLongToast("网络错误");

		}
	};

}
