package com.brirara.shopper.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.PhotoInfo;
import com.brirara.shopper.fragment.PhotosFragment;
import com.brirara.shopper.utils.ImageLoderOption;

import org.kymjs.kjframe.ui.ViewInject;

import java.util.List;

/**
 * 相册中一个相簿的照片格子：点击切换选中状态并通知宿主（PhotosFragment.OnPhotoSelectListener）。
 * 选中计数 hasSelect 与宿主的计数同样包含添加格子一项，最多选 9 张（计数到 10 为止）。
 */
public class ChildAdapter extends android.widget.BaseAdapter {
    private static final int MAX_SELECT = 10;
    private FragmentActivity activity;
    private List<PhotoInfo> list;
    private GridView gridView;
    private int hasSelect;

    public ChildAdapter(FragmentActivity activity, List<PhotoInfo> list, GridView gridView, int hasSelect) {
        this.activity = activity;
        this.list = list;
        this.gridView = gridView;
        this.hasSelect = hasSelect;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photo_choose, parent, false);
        }
        final PhotoInfo photo = list.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.item_photo_iv);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.item_photo_cb);
        ImageLoader.getInstance().displayImage(photo.getFilePath(), img, ImageLoderOption.selectPics());
        check.setChecked(photo.isChoose());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!photo.isChoose() && hasSelect >= MAX_SELECT) {
                    ViewInject.toast("最多只能选择9张图片");
                    return;
                }
                photo.setChoose(!photo.isChoose());
                hasSelect += photo.isChoose() ? 1 : -1;
                check.setChecked(photo.isChoose());
                ((PhotosFragment.OnPhotoSelectListener) activity).OnPhotoSelect(photo);
            }
        });
        return convertView;
    }
}
