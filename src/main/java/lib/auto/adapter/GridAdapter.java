/*
 * Grid adapter for plain strings that takes optional styling from the public layoutStyle object.
 * Background resource, background colour, text size and text colour are each applied only when
 * non-zero. Styling is read at bind time, so changes reach rows as they are next bound.
 */
package lib.auto.adapter;

import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collection;

import lib.auto.R;

public class GridAdapter extends AutoAdapter<String> {

	/**
	 * Every value starts at 0, which convert treats as unset.
	 */
	public class LayoutStyle 
	{
		private int relBgRes;
		private int relBgCol;
		private int txtSize;
		private int txtColor;
		
		public void setRelBgRes(int relBgRes) {
			this.relBgRes = relBgRes;
		}

		public void setRelBgCol(int relBgCol) {
			this.relBgCol = relBgCol;
		}

		public void setTxtSize(int txtSize) {
			this.txtSize = txtSize;
		}

		public void setTxtColor(int txtColor) {
			this.txtColor = txtColor;
		}
	}
	
	public LayoutStyle layoutStyle = new LayoutStyle();

	public GridAdapter(AbsListView view, Collection<String> mDatas,
			int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, String item, boolean isScrolling, int position) {
		super.convert(helper, item, isScrolling, position);
		RelativeLayout relativeLayout = helper.getView(R.id.rl);
		// If both a background resource and a colour are set, the colour is applied second and
		// replaces the resource. A colour of 0, fully transparent, cannot be requested because it
		// reads as unset.
		if (0 != layoutStyle.relBgRes)relativeLayout.setBackgroundResource(layoutStyle.relBgRes);
		if (0 != layoutStyle.relBgCol)relativeLayout.setBackgroundColor(layoutStyle.relBgCol);
		TextView textView = helper.getView(R.id.tv);
		textView.setText(item);
		// Size and colour, like the background, are applied only when set; left at 0 the row
		// keeps the layout's text size and colour.
		if (0 != layoutStyle.txtSize)textView.setTextSize(layoutStyle.txtSize);
		if (0 != layoutStyle.txtColor)textView.setTextColor(layoutStyle.txtColor);
	}

}
