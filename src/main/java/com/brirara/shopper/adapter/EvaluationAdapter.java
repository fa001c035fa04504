package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价晒单的图片格子。datas 起初只有一项：添加图片的格子（其值由调用方定），
 * addData 后为已选的图片路径，添加格子始终排在最后。点击时回调该项的值。
 */
public class EvaluationAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private List<String> datas;
    /**
     * 添加图片格子的值（构造时列表中的最后一项）
     */
    private String addTag;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public EvaluationAdapter(Context mContext, List<String> datas) {
        this.mContext = mContext;
        this.datas = datas;
        this.addTag = datas.get(datas.size() - 1);
    }

    /**
     * 用已选图片替换列表中的图片，添加格子仍放在最后
     */
    public void addData(ArrayList<String> paths) {
        datas.clear();
        datas.addAll(paths);
        datas.add(addTag);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myholder = (MyViewHolder) holder;
        String item = datas.get(position);
        if (item.equals(addTag)) {
            ImageLoader.getInstance().cancelDisplayTask(myholder.img);
            myholder.img.setImageResource(R.mipmap.icon_add);
        } else {
            ImageLoader.getInstance().displayImage("file://" + item, myholder.img, ImageLoderOption.roundImage(7));
        }
        myholder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.item_photo_iv);
        }
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
}
