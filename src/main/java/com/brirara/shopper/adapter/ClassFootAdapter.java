/*
 * Binds class-evaluation feed rows through AutoAdapter, which calls convert once per row with its
 * holder and item. Each row shows the creation time when present, the author's rounded avatar, a
 * sentence naming the author and the class, the poster's display name, the message and the first
 * class image.
 */
package com.brirara.shopper.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.SendClassFootBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.utils.StringUtils;

public class ClassFootAdapter extends AutoAdapter<SendClassFootBean> {

    public ClassFootAdapter(AbsListView absListView, Collection<SendClassFootBean> data) {
        super(absListView, data, R.layout.ada_class_foot_item);
    }

    @Override
    public void convert(AdapterHolder helper, SendClassFootBean item, boolean isScrolling, int position) {
        TextView timeTv = (TextView) helper.getView(R.id.time_tv);
        // A null time removes the label with GONE, so the row closes up.
        if (item.getCreateTime() != null) {
            timeTv.setText(item.getCreateTime());
            timeTv.setVisibility(View.VISIBLE);
        } else {
            timeTv.setVisibility(View.GONE);
        }
        ImageView headIv = (ImageView) helper.getView(R.id.shopper_iv);//导购头像
        ImageLoader.getInstance().displayImage(item.getAuthorHeadImg(),headIv,ImageLoderOption.roundImage(10));
        // An author "A" and a class "B" give the title A对"B"进行了课堂评价！
        helper.setText(R.id.title_tv,item.getAuthorName() + "对" + "\"" + item.getClassName() + "\"" + "进行了课堂评价！");
        // A remark name that IMManager finds for the poster's user id replaces the author name
        // when it is not empty.
        String strname = IMManager.doGetMarkName(item.getUserId());
        if (StringUtils.isEmpty(strname)) {
            helper.setText(R.id.name_tv,item.getAuthorName());
        } else {
            helper.setText(R.id.name_tv,strname);
        }
        helper.setText(R.id.msg_tv, item.getClassMessage());
        ImageView figureIv = (ImageView) helper.getView(R.id.figure_iv);//课堂图片
        // The image list is comma separated, and for "x,y" only x is shown. A null or empty list
        // hides the image view.
        if(item.getClassImgList() != null && item.getClassImgList().length() > 0){
            ImageLoader.getInstance().displayImage(item.getClassImgList().split(",")[0],figureIv,ImageLoderOption.roundImage(3));
            figureIv.setVisibility(View.VISIBLE);
        }else{
            figureIv.setVisibility(View.GONE);
        }
    }
}
