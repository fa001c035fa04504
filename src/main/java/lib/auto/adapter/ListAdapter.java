/*
 * List adapter that binds each string to one text view with fixed 15 sp dark grey text and 27 px
 * vertical padding.
 */
package lib.auto.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import java.util.Collection;

import lib.auto.R;

public class ListAdapter extends AutoAdapter<String> {

	public ListAdapter(AbsListView view, Collection<String> mDatas,
			int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, String item, boolean isScrolling, int position) {
		
		TextView textView = helper.getView(R.id.tv);
		textView.setText(item);
		textView.setTextSize(15);
		// Padding is in raw pixels, unlike the text size, so it does not scale with screen
		// density.
		textView.setPadding(0, 27, 0, 27);
		textView.setTextColor(0xff333333);
	}

}
