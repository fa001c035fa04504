package com.brirara.shopper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.List;

/**
 * 个人资料页的个人足迹图片格子，点击回调 OnItemListener（不带删除状态）
 */
public class P2PRootAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<String> mDatas;
    private ChatMessageChageInfoAdapter.OnItemListener mListener;

    public P2PRootAdapter(Context context, List<String> datas, ChatMessageChageInfoAdapter.OnItemListener listener) {
        mContext = context;
        mDatas = datas;
        mListener = listener;
    }

    /**
     * 替换图片列表并刷新
     */
    public void setDatas(List<String> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.item_photo_iv);
        ImageLoader.getInstance().displayImage(mDatas.get(position), img, ImageLoderOption.roundImage(7));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnTouchItemEvent(v, position, false);
                }
            }
        });
        return convertView;
    }
}
