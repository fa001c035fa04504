package com.brirara.shopper.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.ShowOrDelAdapter;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

/**
 * 查看大图：参数 origin_imgpath（图片路径或网络地址列表）、img_position（先显示第几张），
 * 标题显示 第几张/共几张，点击图片关闭
 */
public class ShowOrDeleteImageActivity extends BaseActivity {
    @BindView(id = R.id.title_middle_tv)
    private TextView tv_title;
    @BindView(click = true, id = R.id.title_left_tv)
    private TextView tv_back;
    @BindView(id = R.id.show_image_vp)
    private ViewPager viewPager;

    private ArrayList<String> imgList;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_show_or_delete_image);
    }

    @Override
    public void initData() {
        super.initData();
        imgList = getIntent().getStringArrayListExtra("origin_imgpath");
        int position = getIntent().getIntExtra("img_position", 0);
        ArrayList<View> views = new ArrayList<View>();
        for (String path : imgList) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (!path.contains("://")) {
                path = "file://" + path;
            }
            ImageLoader.getInstance().displayImage(path, imageView, ImageLoderOption.selectPics());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            views.add(imageView);
        }
        viewPager.setAdapter(new ShowOrDelAdapter(views));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitleIndex();
            }
        });
        viewPager.setCurrentItem(position);
        setTitleIndex();
    }

    private void setTitleIndex() {
        tv_title.setText((viewPager.getCurrentItem() + 1) + "/" + imgList.size());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            default:
                break;
        }
    }
}
