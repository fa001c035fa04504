/*
 * Builds a puzzle-gift list screen filled with generated sample rows. initData wraps the inflated
 * layout in title and list helpers, attaches the adapter and item listener, then fills the list
 * through initList and passes it to refresh. initList has to run first, because the list field
 * stays null until it does.
 */
package com.brirara.shopper.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.JigsawAdapter;
import com.brirara.shopper.bean.JigsawBean;
import com.brirara.shopper.layout.JigsawLay;
import com.brirara.shopper.layout.TitleLayout;

import java.util.ArrayList;

public class JigsawActivity extends BaseActivity {

	private TitleLayout titLayout;
	private JigsawLay jigsawLay;
	private JigsawAdapter jigsawAdapter;
	private ArrayList<JigsawBean> list;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_jigsaw);
	}

	@Override
	public void initData() {
		titLayout=new TitleLayout(this);
		titLayout.MiddleTv.setText("拼图有礼");
		titLayout.leftIv.setVisibility(View.VISIBLE);

		jigsawLay=new JigsawLay(this);

		jigsawAdapter=new JigsawAdapter(jigsawLay.getLv(),null);
		jigsawLay.getLv().setOnItemClickListener(OnItemClick);
		jigsawLay.setAdapter(jigsawAdapter);
		initList();
		jigsawAdapter.refresh(list);
	}

	AdapterView.OnItemClickListener OnItemClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

		}
	};
	/**
	 * 模拟的数据
	 */
	private void initList(){
		list=new ArrayList<>();
		// Tags cycle through four values, and the first is 0 rather than a drawable id.
		int[] tags={0,R.mipmap.jigsaw_item_tag_add,
				R.mipmap.jigsaw_item_tag_end,
				R.mipmap.jigsaw_item_tag_waiting};
		for(int i=0;i<20;i++){
			JigsawBean bean=new JigsawBean();
			bean.setImgUrl("https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png");
			// The index wraps with modulo 4, so row 5 gets the second entry and row 7 the fourth.
			bean.setTag(tags[i%tags.length]);
			bean.setTitle("玩拼图 领脉动");
			bean.setGift("夺顶替夺顶替地1瓶600ML 装");
			bean.setPrice("200金");
			// The stock text is the row number, so it runs from "0" to "19".
			bean.setStock(""+i);
			bean.setData("2017-10-31");
			// Rows 0, 5, 10 and 15 are marked as received, which is four of the twenty.
			if(i%5==0){
				bean.setReceive(true);
			}
			list.add(bean);
		}
	}
}
