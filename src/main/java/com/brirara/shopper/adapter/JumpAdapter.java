/*
 * Binds AppInfo items into a list through AutoAdapter, using the item layout the caller passes in,
 * and shows each app's icon and name.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.AppInfo;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class JumpAdapter extends AutoAdapter<AppInfo> {

	public JumpAdapter(AbsListView view, Collection<AppInfo> mDatas,int itemLayoutId) {
		super(view, mDatas,itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder holder, AppInfo item, boolean isScrolling) {
		// The base conversion runs first, and then this item's icon and name are written into the
		// jump_iv and jump_name views of the reused holder.
		super.convert(holder, item, isScrolling);
		ImageView iv = holder.getView(R.id.jump_iv);
		TextView tv = holder.getView(R.id.jump_name);
		iv.setImageDrawable(item.getAppIcon());
		tv.setText(item.getAppName());
	}

}
