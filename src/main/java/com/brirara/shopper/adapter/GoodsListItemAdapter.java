/*
 * Binds edu-goods beans into RecyclerView rows showing name, change price, gold amount, an
 * interest count and a picture chosen by the flag given at construction. Each bind fills the row
 * from the bean at that position. If a listener has already been set, the bind also attaches a
 * click handler to the picture that reports the view, the bean and the position.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.EduGoodsBean;

import java.text.DecimalFormat;
import java.util.List;

import lib.auto.view.label.LabelImageView;

public class GoodsListItemAdapter extends RecyclerView.Adapter<GoodsListItemAdapter.GoldViewHolder>{
    private Context context;
    private LayoutInflater mInflater;
    private List<EduGoodsBean> mData;
    private int flag ;// 0 时显示 img，否则显示主题图
    //声明接口
    public interface OnItemClickListener {
        void onItemClick (View view, EduGoodsBean mEduGoodsBean, int position);
    }

    /**
     * Checked only at bind time, so a listener set after rows were bound reaches them only once
     * they are bound again.
     */
    private OnItemClickListener listener = null;

    public GoodsListItemAdapter(Context context, List<EduGoodsBean> mData, int mflag) {
        this.context = context;
        this.mData = mData;
        flag = mflag;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public GoodsListItemAdapter.GoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.edugoods_list, parent , false );
        return new GoodsListItemAdapter.GoldViewHolder(view);
    }


    @Override
    public  void  onBindViewHolder(GoldViewHolder holder,  int  position)  {
        onBindItemHolder(holder,  position);
    }

    @Override
    public  void  onBindViewHolder(GoldViewHolder holder,  int  position,  List<Object>  payloads)  {
        // An empty payload list means a full rebind; otherwise the partial-bind overload is used.
        if  (payloads.isEmpty())  {
            onBindViewHolder(holder,  position);
        }  else  {
            onBindItemHolder(holder,  position,  payloads);
        }
    }


    private  void  onBindItemHolder(GoldViewHolder holder,  int  position,  List<Object>  payloads)  {

    }

    /**
     * Sets the price view visible on every bind, so a recycled row shows it regardless of its
     * earlier state.
     */
    private void onBindItemHolder(final GoldViewHolder holder, final int position) {

        final EduGoodsBean bean = mData.get(position);
        holder.oldPrice.setVisibility(View.VISIBLE);
        // The view held in oldPrice shows the bean's change price as plain String.valueOf text,
        // with no currency sign or fixed decimals.
        holder.oldPrice.setText(String.valueOf(bean.getChangePrice()));
        holder.name.setText(mData.get(position).getName());
        holder.edugold_price.setText(String.valueOf(bean.getGold()));
        // Uses three ranges. Below 10000 the raw count is shown with no decimals. From 10000 to
        // below 100000 the count divided by 10000 gets one digit after the point. At 100000 or
        // more the divided count has no decimals. The last two ranges end with the "万" suffix.
        if(bean.getHotCount()<10000){
            DecimalFormat df = new DecimalFormat("#");
            holder.funny_count.setText(String.valueOf(df.format(bean.getHotCount()) + "人感兴趣"));
        }else if(bean.getHotCount() >=10000 && bean.getHotCount() < 100000){
            DecimalFormat df = new DecimalFormat("#.0");
            holder.funny_count.setText(df.format(bean.getHotCount()/10000) + "万人感兴趣");
        }else if(bean.getHotCount() == 100000 || bean.getHotCount() > 100000){
            DecimalFormat df = new DecimalFormat("#");
            holder.funny_count.setText(df.format(bean.getHotCount()/10000) + "万人感兴趣");
        }
        // Any non-zero flag, not just 1, selects the theme picture; neither URL gets a size query
        // or custom display options.
        if(flag == 0){
            ImageLoader.getInstance().displayImage(bean.getImg(), holder.image);
        }else{
            ImageLoader.getInstance().displayImage(bean.getThemePicUrl(), holder.image);
        }

        if (listener != null) {
            // A new listener is created on each bind, capturing this bind's bean and position so a
            // recycled row reports its current item.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,bean,position);
                }
            });
        }
    }

    class GoldViewHolder extends RecyclerView.ViewHolder  {
        TextView name;
        LabelImageView image;
        TextView oldPrice;
        TextView newPrice;//现价
        TextView edugold_price;
        TextView funny_count;
        TextView plus;
        ImageView edugold_icon;
        ImageView price_icon;

        /**
         * Looks up child views once per inflated row; onBindItemHolder then fills the image, name,
         * price, gold and interest views.
         */
        public GoldViewHolder(View itemView) {
            super(itemView);

            image = (LabelImageView) itemView.findViewById(R.id.edu_goods_image);
            name = (TextView) itemView.findViewById(R.id.edu_goods_name);
            oldPrice = (TextView) itemView.findViewById(R.id.edu_goods_price);
            edugold_price = (TextView)itemView.findViewById(R.id.edugold_price);
            funny_count = (TextView)itemView.findViewById(R.id.funny_count);
            plus = (TextView)itemView.findViewById(R.id.plus);
            edugold_icon = (ImageView)itemView.findViewById(R.id.edugold_icon);
            price_icon = (ImageView)itemView.findViewById(R.id.price_icon);
        }
    }

    /**
     * Two-decimal format, e.g. 7.5f gives "7.50".
     */
    public String getPriceStr(float num){
        DecimalFormat dt = new DecimalFormat("0.00");
        return dt.format(num);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
