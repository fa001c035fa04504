/*
 * Shows the stored push messages of one type, chosen by the "index" extra, and adds newly
 * broadcast ones while the screen is open. setRootView reads the index, creates the database
 * helper and registers a receiver for the "com.jpushinfo" action. initData sets the title and
 * list, then calls chexkData, which filters the stored messages and shows either the list, an
 * empty placeholder or a no-network placeholder. The isdata flag joins the two paths: while a list
 * is shown, matching broadcasts are added to the adapter, otherwise the whole load runs again.
 */
package com.brirara.shopper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.JuPushAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.JPushBean;
import com.brirara.shopper.databale.JPushDBHelper;
import com.brirara.shopper.utils.JumpDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

public class JPushInfoShowActivity extends BaseActivity {

	@BindView(id = R.id.title_middle_tv)
	private TextView tv_title;
	@BindView(id = R.id.img_nodata)
	private ImageView imgNodata;
	@BindView(id = R.id.recycleview)
	private RecyclerView recyclerView;
	@BindView(click = true, id = R.id.title_left_iv)
	private ImageView img_left;
	@BindView(id = R.id.infobox_nodata)
	private LinearLayout lin_nodata;
	@BindView(id = R.id.infobox_noservice)
	private LinearLayout lin_noservice;
	@BindView(click = true, id = R.id.infobox_but_noservice)
	private Button bt_refush;
	private Context context;
	private int index;
	private JPushDBHelper db;
	private List<JPushBean> dao = new ArrayList<JPushBean>();
	private List<JPushBean> data = new ArrayList<JPushBean>();
	private JuPushAdapter adapter;
	private boolean isdata;
	private MyReceiver receiver;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_jpushow);
		context = this;
		// The starting intent must carry extras, or getExtras() is null; a missing "index" key
		// reads as 0, which gets the non-1 title.
		index = getIntent().getExtras().getInt("index");
		db = new JPushDBHelper(this);
		receiver = new MyReceiver();
		// The receiver is live from here on, before any adapter exists; isdata is still false
		// then, so an early broadcast reruns initData instead of touching the adapter.
		registerBroadcastReceiver();
	}

	@Override
	public void initData() {
		super.initData();
		setHead();
		LinearLayoutManager layout = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layout);
		recyclerView.getItemAnimator().setChangeDuration(300);
		recyclerView.getItemAnimator().setAddDuration(300);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		chexkData();
	}

	private void chexkData() {
		boolean available = SystemTool.checkNet(context);
		if (available) {
			isdata = true;
			dao = db.getDao(JPushBean.class);
			// Reversed so that the last rows returned by the helper are shown first, in line with
			// new arrivals scrolling to position 0.
			Collections.reverse(dao);
			for (int i = 0; i < dao.size(); i++) {
				// Each stored type must parse as an integer, or parseInt throws; with index 1, a
				// row of type "1" is kept and type "2" is skipped.
				if (Integer.parseInt(dao.get(i).getType()) == index) {
					// Rows with no user id go to everyone, and so do rows holding the literal
					// "jpushid"; any other id must equal the logged-in user's id, so
					// AppLication.userInfoBean must be set.
					if (TextUtils.isEmpty(dao.get(i).getUserid())) {
						data.add(dao.get(i));
					} else {
						if (dao.get(i).getUserid().equals("jpushid")
								|| AppLication.userInfoBean.getUserId().equals(
										dao.get(i).getUserid())) {
							data.add(dao.get(i));
						}
					}
				}
			}
			if (data != null && data.size() > 0) {
				// a retry after a failed attempt must hide the placeholders again
				lin_noservice.setVisibility(View.GONE);
				lin_nodata.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				adapter = new JuPushAdapter(context, data);
				recyclerView.setAdapter(adapter);
				adapter.setOnItemClicklistener(new JuPushAdapter.OnRecycleviewItemClicklistener() {

					@Override
					public void onItemClick(View v, JPushBean bean) {
						String url = bean.getUrl();
						if (!TextUtils.isEmpty(url)) {
							JumpDirection.jumpClass(JPushInfoShowActivity.this,
									url, "JPushInfoShowActivity", 1);
						}
					}
				});
			} else {
				// Marking no data makes the receiver reload everything rather than call addItem on
				// an adapter that was never made.
				isdata = false;
				lin_noservice.setVisibility(View.GONE);
				lin_nodata.setVisibility(View.VISIBLE);
				if (index == 1) {
					Glide.with(this)
							.load(R.mipmap.infobox_nodata)
							.into(imgNodata);
				} else {
					Glide.with(this)
							.load(R.mipmap.infobox_nodata)
							.into(imgNodata);
				}
				recyclerView.setVisibility(View.GONE);
			}
		}else {
			// isdata keeps its earlier value here, and the retry button calls initData to run the
			// check again.
			lin_noservice.setVisibility(View.VISIBLE);
			lin_nodata.setVisibility(View.GONE);
			if (index == 1) {
				Glide.with(this)
						.load(R.mipmap.infobox_nodata)
						.into(imgNodata);
			} else {
				Glide.with(this)
						.load(R.mipmap.infobox_nodata)
						.into(imgNodata);
			}
			recyclerView.setVisibility(View.GONE);
		}
	}

	private void setFootView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_jpushfootview, null);
		adapter.addFooterView(view);
	}

	private void setHead() {
		img_left.setVisibility(View.VISIBLE);
		tv_title.setVisibility(View.VISIBLE);
		if (index == 1) {
			tv_title.setText("系统消息");
		} else {
			tv_title.setText("精彩活动");
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.infobox_but_noservice:
			// Retrying reruns all of initData, so the header and layout manager are set again
			// before chexkData.
			initData();
			break;
		default:
			break;

		}
	}
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jpushinfo");
		registerReceiver(receiver, filter);
	}
	/**
	 * Handles live push broadcasts that carry a serialized JPushBean under "data".
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.jpushinfo")) {
				JPushBean info = (JPushBean) intent.getSerializableExtra("data");
				if (isdata) {
					// Messages of another type are dropped but still clear the counter below;
					// unlike the stored rows, no user id check is made here.
					if (Integer.parseInt(info.getType()) == index) {
						adapter.addItem(info);
						recyclerView.smoothScrollToPosition(0);
					}
				}else {
					initData();
				}
				// Reset on every "com.jpushinfo" broadcast, whichever branch ran.
				AppLication.jpushIndex=0;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setRootView so the receiver does not outlive the
		// activity.
		unregisterReceiver(receiver);
	}
}
