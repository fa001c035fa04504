/*
 * Adapter for the prize dialog's progress list: each DiaWinningBean row shows its title in the
 * left text view and its number in the number view.
 */
package lib.auto.adapter;

import android.widget.AbsListView;

import java.util.Collection;

import lib.auto.R;
import lib.auto.bean.DiaWinningBean;

/**
 * 中奖弹窗 进度list集合样式
 */
public class DiaWinningAdapter extends AutoAdapter<DiaWinningBean> {

	public DiaWinningAdapter(AbsListView view, Collection<DiaWinningBean> mDatas, int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, DiaWinningBean item, boolean isScrolling, int position) {
		helper.setText(R.id.title_left_tv, item.getTitle());
		// Appending an empty string turns the number into its text form.
		helper.setText(R.id.num_tv, item.getNum() + "");

	}

}
