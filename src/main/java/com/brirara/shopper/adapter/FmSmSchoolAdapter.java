/*
 * Shows a list of group entries, each row with an avatar, the group name, its member count and the
 * admin's name and mobile. The adapter itself is the click listener for every row.
 * onCreateViewHolder registers it on the row view, onBindViewHolder stores the row's
 * FmSmSchoolBean as that view's tag, and onClick reads the tag back and forwards it to the
 * listener set through setmOnItemClickListener. Clicks that arrive before a listener is set are
 * dropped.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.FmSmSchoolBean;
import com.brirara.shopper.view.AvatarView;

import java.util.List;

public class FmSmSchoolAdapter extends RecyclerView.Adapter implements View.OnClickListener{
	  private Context mContext;
	    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
	    private List<FmSmSchoolBean> adapters;

	 public   FmSmSchoolAdapter(Context mContext, List<FmSmSchoolBean> adapters) {
		 this.adapters=adapters;
		}

	    @Override
	    public void onClick(View v) {
	    	 if (mOnItemClickListener != null) {
	             //注意这里使用getTag方法获取数据
	             mOnItemClickListener.onItemClick(v,(FmSmSchoolBean) v.getTag());
	         }
		}

	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        // Because one listener object serves every row, rows are told apart only by the tag
	        // set in onBindViewHolder.
	        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmsmschool, parent, false);
	        RecyclerView.ViewHolder holder = new MyViewHolder(view);
	        // mContext is taken from the parent here, each time a holder is created.
	        mContext=parent.getContext();

	        //为整个条目注册点击监听
	        view.setOnClickListener(this);
	        return holder;
	    }

	    class MyViewHolder extends RecyclerView.ViewHolder {

	    	AvatarView img;
	    	TextView tv_name,tv_manager,tv_number;
	        public MyViewHolder(View itemView) {
	            super(itemView);
	            img=(AvatarView) itemView.findViewById(R.id.img_head);
	            tv_name=(TextView) itemView.findViewById(R.id.tv_name);
	            tv_number=(TextView) itemView.findViewById(R.id.tv_number);
	            tv_manager=(TextView) itemView.findViewById(R.id.tv_manager);
	            // The member count view is made visible in every holder, whatever the layout
	            // declares.
	            tv_number.setVisibility(View.VISIBLE);

	        }
	    }

	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    	MyViewHolder myholder=(MyViewHolder) holder;
	    	myholder.tv_name.setText(adapters.get(position).getOrgGroupName());
	    	// For 12 members this shows "群用户12人".
	    	myholder.tv_number.setText("群用户"+adapters.get(position).getOrgGroupMemberCount()+"人");
	    	// Name and mobile are joined with four spaces after the "管理员：" prefix.
	    	myholder.tv_manager.setText("管理员："+adapters.get(position).getOrgGroupAdminName()+"    "+adapters.get(position).getOrgGroupAdminMobile());
	    	myholder.img.setId(adapters.get(position).getOrgGroupId(), "");

	    	//将数据与视图绑定, 点击时通过getTag取回
	        myholder.itemView.setTag(adapters.get(position));

	    }

	    @Override
	    public int getItemCount() {
	        return adapters.size();
	    }



	    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
	        this.mOnItemClickListener = listener;
	    }
	    /**
	     * Receives the clicked row view and the bean last bound to it.
	     */
	    public static interface OnRecyclerViewItemClickListener {
	        void onItemClick(View view, FmSmSchoolBean data);
	    }
	}
