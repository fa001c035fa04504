package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.JPushBean;

import java.util.List;

/**
 * 推送消息列表（系统消息、精彩活动）：时间、标题、图片、内容，可在末尾加一个脚布局。
 * 新消息由 addItem 插到最前面。
 */
public class JuPushAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Context context;
    private List<JPushBean> data;
    private View footerView;
    private OnRecycleviewItemClicklistener listener;

    public JuPushAdapter(Context context, List<JPushBean> data) {
        this.context = context;
        this.data = data;
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    public void addItem(JPushBean bean) {
        data.add(0, bean);
        notifyItemInserted(0);
    }

    public void setOnItemClicklistener(OnRecycleviewItemClicklistener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (JPushBean) v.getTag());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (footerView != null && position == data.size()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_jpush_info, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        MyViewHolder myholder = (MyViewHolder) holder;
        JPushBean bean = data.get(position);
        myholder.time.setText(bean.getDay() + " " + bean.getTime());
        myholder.title.setText(bean.getTitle());
        myholder.content.setText(bean.getContect());
        if (TextUtils.isEmpty(bean.getImg())) {
            myholder.img.setVisibility(View.GONE);
        } else {
            myholder.img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getImg(), myholder.img);
        }
        myholder.itemView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        return footerView == null ? data.size() : data.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time, title, content;
        ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.jpush_time_tv);
            title = (TextView) itemView.findViewById(R.id.jpush_title_tv);
            content = (TextView) itemView.findViewById(R.id.jpush_content_tv);
            img = (ImageView) itemView.findViewById(R.id.jpush_img_iv);
        }
    }

    public interface OnRecycleviewItemClicklistener {
        void onItemClick(View v, JPushBean bean);
    }
}
