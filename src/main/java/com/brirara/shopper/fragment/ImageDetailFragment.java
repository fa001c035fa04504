package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.utils.ImageLoderOption;

/**
 * 图片浏览的单页：显示参数 "url" 指向的图片（网络地址或 File:// 本地文件）
 */
public class ImageDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = getArguments() == null ? null : getArguments().getString("url");
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoderOption.selectPics());
        return imageView;
    }
}
