package lib.auto.widget.cycle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import lib.auto.bean.SmallAdBean;
import lib.auto.interfaces.IImageCycleOnClick;

/**
 * 轮播图适配器。多于一张时首尾各加一页占位（第 0 页显示最后一张，最后一页显示第一张），
 * 真实图片在第 1 到 size 页。
 * 图片地址是纯数字时当作图片资源id（默认轮播图），否则从网络加载。
 */
public class ImageCycleAdapter extends PagerAdapter {

    private Context context;
    private List<SmallAdBean> bannerList;
    private IImageCycleOnClick iOnClick;

    public ImageCycleAdapter(Context context, List<SmallAdBean> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    /**
     * 点击回调，参数为图片在 bannerList 中的下标
     */
    public void setiOnClick(IImageCycleOnClick iOnClick) {
        this.iOnClick = iOnClick;
    }

    private int getRealCount() {
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount > 1 ? realCount + 2 : realCount;
    }

    /**
     * 页面位置转为数据下标
     */
    private int toIndex(int position) {
        int realCount = getRealCount();
        if (realCount <= 1) {
            return position;
        }
        if (position == 0) {
            return realCount - 1;
        }
        if (position == realCount + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = toIndex(position);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = bannerList.get(index).getUrl();
        if (url != null && url.matches("[0-9]+")) {
            imageView.setImageResource(Integer.parseInt(url));
        } else {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnClick != null) {
                    iOnClick.cycleOnClick(index);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
