/*
 * Each row shows a type name, a heart rating bar and a tag layout. The row's heart count chooses
 * which StarLabelBean's labels appear: n hearts use list index n-1, and 0 hearts shows none. Two
 * listeners shared by all rows write back into mDatas. A rating change stores the new heart count,
 * reloads the labels and rebuilds RhnComment. A tag tap flips one label's selected flag and
 * rebuilds RhnComment. The row position is passed to both the bar and the tag layout so these
 * callbacks can find their row. mDatas is cast to List, so the collection passed in must be a
 * List.
 */
package com.brirara.shopper.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.EvaLabelBean;
import com.brirara.shopper.bean.StarLabelBean;
import com.brirara.shopper.bean.StuLabelBean;
import com.brirara.shopper.view.FlowTagLayout;
import com.brirara.shopper.view.MyRatingBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.log.AutoLog;

/**
 * 星级评价ListViewAdapter
 */
public class LevelAdapter extends AutoAdapter<StuLabelBean> {

	public LevelAdapter(AbsListView view, Collection<StuLabelBean> mDatas) {
		super(view, mDatas, R.layout.ada_level_item);
	}

	@Override
	public void convert(AdapterHolder helper, StuLabelBean item,
			boolean isScrolling, final int position) {
		helper.setText(R.id.level_tv, item.getTypeName());
		MyRatingBar mainMyRb = helper.getView(R.id.level_my_rb);
		mainMyRb.setOnRatingChange(onRatingChange, position);
		mainMyRb.setRating(item.getRedHeartNum());

		FlowTagLayout flowlabelMv = (FlowTagLayout) helper
				.getView(R.id.flow_mv);
		// Stores the row position in the tag layout; it comes back as the index argument of
		// onItemSelect.
		flowlabelMv.setIn(position);
		// A new TagAdapter is made on every bind, so the tags always come from the current item's
		// data and never from the row that was there before.
		final TagAdapter flowLabelAdapter = new TagAdapter(mCxt);
		flowlabelMv.setTagCheckedMode(2);
		flowlabelMv.setAdapter(flowLabelAdapter);
		flowlabelMv.setOnTagSelectListener(OnLabelSelect);

		// With 3 hearts, list index 2 of getStarLabelBeenList is shown. At 0 there is no matching
		// set, so the tags are cleared with null.
		int redNum = item.getRedHeartNum();
		if (redNum != 0) {
			ArrayList<EvaLabelBean> evaLabelBeen = item.getStarLabelBeenList()
					.get(redNum - 1).getEvaLabelBeen();
			flowLabelAdapter.clearAndAddAll(evaLabelBeen);
		} else {
			flowLabelAdapter.clearAndAddAll(null);
		}
		// Ties the bar to this row's tag layout, and that layout comes back as the view argument
		// of getRatingCount.
		mainMyRb.setRelationLabel(onRatingChange, position, flowlabelMv);
		// 最后一行隐藏分隔线
		View line = helper.getView(R.id.v);
		if (position == mDatas.size() - 1) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
	}

	// 标签选中监听
	FlowTagLayout.OnTagSelectListener OnLabelSelect = new FlowTagLayout.OnTagSelectListener() {

		@Override
		// parent myfv的父容器 index父容器所拥有的View在List<StuLabelBean>holdList中的索引
		// selectedList 当前myfv中所有已经被选中的子项的索引集合
		// position 当前点击的位置(可能是取消,也可能是选中)
		public void onItemSelect(FlowTagLayout parent, int index,
				List<Integer> selectedList, int position) {
			// index is the row, and redNum-1 picks the label set currently on screen. Tags only
			// appear when redNum is not 0, so a tap always sees redNum of 1 or more.
			int redNum = ((List<StuLabelBean>) mDatas).get(index).getRedHeartNum();
			ArrayList<EvaLabelBean> evaLabelBeanList = ((List<StuLabelBean>) mDatas).get(index)
					.getStarLabelBeenList().get(redNum - 1).getEvaLabelBeen();

			// Flips only the tapped label, then rebuilds the row's comment from all selected
			// labels and redraws the tags from the same list.
			boolean isSelect = evaLabelBeanList.get(position).isSelect();// 当前点击状态
			if (isSelect) {
				evaLabelBeanList.get(position).setSelect(false);
			} else {
				evaLabelBeanList.get(position).setSelect(true);
			}
			((List<StuLabelBean>) mDatas).get(index).setRhnComment(selectLabel(evaLabelBeanList));
			((TagAdapter) parent.getAdapter()).clearAndAddAll(evaLabelBeanList);
		}
	};

	/**
	 * 心数接口,用于回调输入心数、点击心数,以及触动事件回调 与标签联动.
	 */
	MyRatingBar.onRatingChange onRatingChange = new MyRatingBar.onRatingChange() {

		@Override
		public void getRatingCount(float mRating, int index, FlowTagLayout view) {
			AutoLog.v("手动改变心数后回调-所属：" + index + " -=- 心数：" + mRating);
			((List<StuLabelBean>) mDatas).get(index).setRedHeartNum((int) mRating);
			ArrayList<StarLabelBean> starLabelBeenList = ((List<StuLabelBean>) mDatas).get(index)
					.getStarLabelBeenList();
			// The cast truncates the rating, so 2.5 hearts uses list index 1 and 0.5 counts as 0.
			// At 0 the comment becomes null rather than an empty string, and the tags are emptied.
			if ((int) mRating != 0) {
				ArrayList<EvaLabelBean> evaLabelBeenes = starLabelBeenList
						.get((int) mRating - 1).getEvaLabelBeen();
				((List<StuLabelBean>) mDatas).get(index).setRhnComment(selectLabel(evaLabelBeenes));
				((TagAdapter) view.getAdapter())
						.clearAndAddAll(evaLabelBeenes);
			} else {
				((List<StuLabelBean>) mDatas).get(index).setRhnComment(null);
				((TagAdapter) view.getAdapter()).clearAndAddAll(null);
			}
		}
	};

	/**
	 * Selected labels are joined with commas and the trailing comma is cut, so "A,B," becomes
	 * "A,B". No selection gives "".
	 */
	private static String selectLabel(List<EvaLabelBean> labels) {
		StringBuffer selectLabelSb = new StringBuffer();
		for (EvaLabelBean item : labels) {
			if (item.isSelect()) {
				selectLabelSb.append(item.getLabel()).append(",");
			}
		}
		// Every selected label is followed by a comma, so a non-empty string always ends in one.
		// That is why cutting the last character is enough.
		String selectLabel = selectLabelSb.toString().trim();
		if (selectLabel.length() > 0) {
			selectLabel = selectLabel
					.substring(0, selectLabel.length() - 1);
		}
		return selectLabel;
	}
}
