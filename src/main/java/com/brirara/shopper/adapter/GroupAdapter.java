package com.brirara.shopper.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.AlbumInfo;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.List;

/**
 * 相簿列表：封面（相簿的第一张照片）、相簿名、照片数
 */
public class GroupAdapter extends android.widget.BaseAdapter {
    private FragmentActivity activity;
    private List<AlbumInfo> list;

    public GroupAdapter(FragmentActivity activity, List<AlbumInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_album, parent, false);
        }
        AlbumInfo album = list.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.item_album_iv);
        TextView name = (TextView) convertView.findViewById(R.id.item_album_name);
        TextView count = (TextView) convertView.findViewById(R.id.item_album_count);
        ImageLoader.getInstance().displayImage(album.getFilePath(), img, ImageLoderOption.selectPics());
        name.setText(album.getAlbumName());
        count.setText((album.getList() == null ? 0 : album.getList().size()) + "张");
        return convertView;
    }
}
