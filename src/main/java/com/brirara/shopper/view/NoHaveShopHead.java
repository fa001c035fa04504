/*
 * Inflates the include_nohaveshop layout into a standalone header and writes the label given to
 * the constructor into its name text view, so the returned view already shows that label.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.R;

public class NoHaveShopHead {

	private Context context;
	private LinearLayout rela_nohaveshop;
	private String tv_name;
	private  TextView name;
	
	public NoHaveShopHead(Context context,String tv_name) {
		this.context = context;
		this.tv_name=tv_name;
	}
	
	/**
	 * 创建头部视图
	 */
	public View creatHeadView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null parent means the root's XML layout parameters take effect only once the caller
		// adds the view to a container.
		View headViw = inflater.inflate(R.layout.include_nohaveshop, null);
		headFindViewById(headViw);
		return headViw;
	}
	
	private void headFindViewById(View headViw) {
		rela_nohaveshop = (LinearLayout) headViw.findViewById(R.id.rela_nohaveshop);
		name = (TextView) headViw.findViewById(R.id.name);
		name.setText(tv_name);
		
	}
}
