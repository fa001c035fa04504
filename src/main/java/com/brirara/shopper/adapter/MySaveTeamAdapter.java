/*
 * Lists team entries, each with an avatar and a title, and reports a tap on a row to the
 * OnItemListener passed to the constructor, giving the row's position. Binding happens in the
 * overload of convert that receives the position, because the tap callback needs it.
 */
package com.brirara.shopper.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.MyTeamBean;
import com.brirara.shopper.view.AvatarView;

import java.util.Collection;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class MySaveTeamAdapter extends KJAdapter<MyTeamBean> {

	OnItemListener mListener;

    public interface OnItemListener{
        void OnTouchItemEvent(int pos);
    }
	public MySaveTeamAdapter(AbsListView view, Collection<MyTeamBean> mDatas,
			int itemLayoutId, OnItemListener listener) {
		super(view, mDatas, itemLayoutId);
		mListener = listener;
	}

	@Override
	public void convert(AdapterHolder holder, MyTeamBean t, boolean b) {
	}

	@Override
	public void convert(AdapterHolder holder, MyTeamBean bean, boolean b,
			final int position) {
		AvatarView headportrait = holder
				.getView(R.id.image_item_headportrait);
		TextView tv_name = holder.getView(R.id.text_item_name);
		// The avatar is keyed by the team's tid converted to a string, with an empty second
		// argument.
		headportrait.setId(bean.getTid()+"", "");
		// When StringUtils reports the title as empty, the fixed text 匿名用户 is shown instead.
		if(!StringUtils.isEmpty(bean.getTitle())) {
			tv_name.setText(bean.getTitle());
		} else {
			tv_name.setText("匿名用户");
		}

		// position is final and captured, so each row's listener reports its own index; with a
		// null listener, taps do nothing.
		holder.getView(R.id.rl_teamitem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.OnTouchItemEvent(position);
				}
			}
		});
	}
}
