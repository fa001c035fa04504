/*
 * Builds a full-screen, focusable popup that shows the caller's message with two buttons. The no
 * button only dismisses it. The yes button runs the caller's listener, and this class does not
 * dismiss the popup on that path.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirara.shopper.R;

/**
 * 功能：删除提示
 */
public class DelClearPopup extends PopupWindow {
	
	private TextView del_text;
	
	@SuppressWarnings("deprecation")
	public DelClearPopup(Context context, String strtitle, View.OnClickListener itemsOnClick) {
		super();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_clear_pop, null);

		del_text = (TextView) view.findViewById(R.id.del_text);
		del_text.setText(strtitle);

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		// A ColorDrawable with zero alpha makes the window background fully transparent, so only
		// the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The caller's listener is attached unchanged and receives the yes button as its view.
		view.findViewById(R.id.btn_yes).setOnClickListener(itemsOnClick);
	}

}
