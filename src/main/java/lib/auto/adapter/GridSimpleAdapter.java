/*
 * Grid adapter with fixed styling: every string cell gets a white, centred, full-width
 * RelativeLayout 42 dp tall, with 14 sp grey text.
 */
package lib.auto.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collection;

import lib.auto.R;
import lib.auto.utils.DensityUtils;

public class GridSimpleAdapter extends AutoAdapter<String> {

	public GridSimpleAdapter(AbsListView view, Collection<String> mDatas,
			int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, String item, boolean isScrolling, int position) {
		super.convert(helper, item, isScrolling, position);
		RelativeLayout relativeLayout = helper.getView(R.id.rl);
		relativeLayout.setBackgroundColor(Color.WHITE);
		// Layout params take pixels, so 42 dp is converted through dip2px with the adapter's
		// context. For example, it gives 84 px at density 2.
		relativeLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mCxt, 42.0f)));
		relativeLayout.setGravity(Gravity.CENTER);
		TextView textView = helper.getView(R.id.tv);
		textView.setText(item);
		textView.setTextSize(14);
		textView.setTextColor(0xff999999);
	}

}
