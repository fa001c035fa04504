/*
 * Feeds a ListView with consumption order rows. The rows are held in an internal list that starts
 * empty and changes only through clear, replace and addAll, and each of those calls
 * notifyDataSetChanged so the list redraws. getView inflates the row layout only when it has no
 * view to reuse, and caches the child views in a ViewHolder stored as the view's tag. It then
 * writes the order's buy time and delivery text, plus the first detail item's image, name, count
 * and price. The positionTag given at construction decides whether that price is a cash price or a
 * gold price plus gold.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.ConsumptionOrderInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionOrderBaseAdapter extends BaseAdapter {

    private Context context;
    private List<ConsumptionOrderInfoBean.ResultBean> data;//数据
    private LayoutInflater inflater;//填充器
    /**
     * Chooses the price format in getView: 0 shows the first item's price, 1 shows gold price plus
     * gold, and any other value never sets the price view.
     */
    private   int positionTag=0;

    /**
     * Shared by every row: images are cached in memory and on disk, decoded as RGB_565, scaled
     * exactly to the ImageView and drawn with 20-pixel rounded corners. The same default icon
     * shows while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.mipmap.default_icon_rou)//加载时显示的图片
            .showImageForEmptyUri(R.mipmap.default_icon_rou)//没有图片资源时显示的图片
            .showImageOnFail(R.mipmap.default_icon_rou)//加载失败时显示的图片
            .imageScaleType(ImageScaleType.EXACTLY)//计算图片尺寸与ImageView尺寸适配
            .displayer(new RoundedBitmapDisplayer(20))
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型,该方式较节省内存
            .cacheOnDisk(true).build(); //设置缓存sd卡

    /**
     * The LayoutInflater is fetched once here and reused for every inflation in getView.
     */
    public ConsumptionOrderBaseAdapter(Context context,int positionTag) {
        this.context = context;
        data = new ArrayList<>();//对象的初始化
        this.positionTag=positionTag;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();//返回数据的个数
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);//获取指定索引项的数据
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a given order's id shifts when replace or addAll changes the
        // list.
        return position;//返回元素的id
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {//如果Item没有被复用，则需要初始化Item条目的布局对象
            //初始化View
            convertView = inflater.inflate(R.layout.consumption_order_item, parent, false);
            //初始化ViewHolder用在缓存listview的条目结构
            viewHolder = new ViewHolder();
            viewHolder.tv_times_consumption_order_item=(TextView) convertView.findViewById(R.id.tv_times_consumption_order_item);
            viewHolder.tv_assessment_consumption_order_item=(TextView) convertView.findViewById(R.id.tv_assessment_consumption_order_item);
            // The text colors the layout gives the status view are saved on first inflation, so a
            // reused row can be set back to them after being drawn red.
            viewHolder.assessmentDefaultColors=viewHolder.tv_assessment_consumption_order_item.getTextColors();
            viewHolder.iv_commodity_icon_consumption_order_item=(ImageView) convertView.findViewById(R.id.iv_commodity_icon_consumption_order_item);
            viewHolder.tv_commodity_title_consumption_order_item=(TextView) convertView.findViewById(R.id.tv_commodity_title_consumption_order_item);
            viewHolder.tv_commodity_count_consumption_order_item=(TextView) convertView.findViewById(R.id.tv_commodity_count_consumption_order_item);
            viewHolder.tv_commodity_price_consumption_order_item=(TextView) convertView.findViewById(R.id.tv_commodity_price_consumption_order_item);
            viewHolder.tv_commodity_deposit_consumption_order_item=(TextView) convertView.findViewById(R.id.tv_commodity_deposit_consumption_order_item);
            //用setTag(viewHolder)保存条目的内容
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();//获取保存的对象内容

        final ConsumptionOrderInfoBean.ResultBean resultBean = data.get(position);//获取每个条目的数据
        if (resultBean!=null) {
            viewHolder.tv_times_consumption_order_item.setText(resultBean.getBuyTime());

            // Only the exact text 未核销 is drawn red; every other value, null included, restores the
            // saved colors, so a reused row does not stay red.
            if (resultBean.getDeliveryContent()!=null&&resultBean.getDeliveryContent().equals("未核销")){
                viewHolder.tv_assessment_consumption_order_item.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                viewHolder.tv_assessment_consumption_order_item.setTextColor(viewHolder.assessmentDefaultColors);
            }
            viewHolder.tv_assessment_consumption_order_item.setText(resultBean.getDeliveryContent());

            // Only the first detail item is shown; with a null or empty detail list no image,
            // title, count or price is set.
            if (resultBean.getDetailList() != null && resultBean.getDetailList().size() > 0) {
                ImageLoader.getInstance().displayImage(resultBean.getDetailList().get(0).getImg(), viewHolder.iv_commodity_icon_consumption_order_item, RoundedOptions);
                viewHolder.tv_commodity_title_consumption_order_item.setText(resultBean.getDetailList().get(0).getName());
                viewHolder.tv_commodity_count_consumption_order_item.setText(String.valueOf(resultBean.getDetailList().get(0).getBuyCount()));
                // The deposit view shows the order's real price, while the price view below shows
                // the first item's own price.
                viewHolder.tv_commodity_deposit_consumption_order_item.setText(String.valueOf(resultBean.getRealPrice()));
                if (positionTag==0){
                    viewHolder.tv_commodity_price_consumption_order_item.setText("\u00A5 "+String.valueOf(resultBean.getDetailList().get(0).getPrice()));
                }else if (positionTag==1){
                    // With a gold price of 9.9 and gold of 100 this gives "¥ 9.9+100金币"; without a
                    // gold price only "100金币" is shown, and a null gold counts as 0 in both forms.
                    if (resultBean.getDetailList().get(0).getGoldPrice()!=null){
                        viewHolder.tv_commodity_price_consumption_order_item.setText("\u00A5 "+String.valueOf(resultBean.getDetailList().get(0).getGoldPrice())+"+"+(resultBean.getDetailList().get(0).getGold()==null?0:resultBean.getDetailList().get(0).getGold())+"金币");
                    }else{
                        viewHolder.tv_commodity_price_consumption_order_item.setText((resultBean.getDetailList().get(0).getGold()==null?0:resultBean.getDetailList().get(0).getGold())+"金币");
                    }

                }
            }
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * A null argument makes addAll throw NullPointerException after the old rows have already been
     * cleared.
     */
    public void replace(List<ConsumptionOrderInfoBean.ResultBean> result) {
        data.clear();
        data.addAll(result);
        notifyDataSetChanged();
    }

    public void addAll(List<ConsumptionOrderInfoBean.ResultBean> result) {
        data.addAll(result);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, found once per inflation, plus the status view's original text
     * colors.
     */
    class ViewHolder {
        TextView tv_times_consumption_order_item,tv_assessment_consumption_order_item,tv_commodity_title_consumption_order_item,tv_commodity_count_consumption_order_item,
        tv_commodity_price_consumption_order_item,tv_commodity_deposit_consumption_order_item;
        ImageView iv_commodity_icon_consumption_order_item;
        ColorStateList assessmentDefaultColors;
    }

}
