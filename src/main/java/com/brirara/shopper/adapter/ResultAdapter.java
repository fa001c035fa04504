/*
 * Lists per-player game results: avatar, nickname, five dice faces, a points line and a win or
 * loss amount, all text in a custom font. The victory flag chooses between two styles. A win shows
 * the add and crown icons with yellow amount text. A loss shows the result_j icon and white text,
 * with the amount shown without its sign.
 */
package com.brirara.shopper.adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.GetResultBean;
import com.brirara.shopper.view.StrokeTextView;

import java.util.List;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class ResultAdapter extends AutoAdapter<GetResultBean> {
    /**
     * All avatars share these options: a transparent placeholder while loading, for empty URIs and
     * on failure; RGB_565 decoding; and corners rounded with radius 10.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.trans_pic)
            .showImageForEmptyUri(R.mipmap.trans_pic)
            .showImageOnFail(R.mipmap.trans_pic)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();
    private Typeface tf;
    public ResultAdapter(AbsListView view, List<GetResultBean> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        // The font is loaded from assets once per adapter and reused for every row. mCxt comes
        // from AutoAdapter.
        tf=Typeface.createFromAsset(mCxt.getAssets(),"fonts/Founder_SemiBold.ttf");
    }

    @Override
    public void convert(AdapterHolder helper, GetResultBean item, boolean isScrolling, int position) {
        ImageView iv_head_pic=(ImageView)helper.getView(R.id.iv_head_pic);
        ImageView result_hg=(ImageView)helper.getView(R.id.result_hg);
        ImageView iv_dice_1=(ImageView)helper.getView(R.id.iv_dice_1);
        ImageView iv_dice_2=(ImageView)helper.getView(R.id.iv_dice_2);
        ImageView iv_dice_3=(ImageView)helper.getView(R.id.iv_dice_3);
        ImageView iv_dice_4=(ImageView)helper.getView(R.id.iv_dice_4);
        ImageView iv_dice_5=(ImageView)helper.getView(R.id.iv_dice_5);
        ImageView result_add=(ImageView)helper.getView(R.id.result_add);
        ImageView result_j=(ImageView)helper.getView(R.id.result_j);
        ImageLoader.getInstance().displayImage(item.getIconImg(),iv_head_pic,options);
        TextView result_name=(TextView)helper.getView(R.id.result_name);
        result_name.setTypeface(tf);
        result_name.setText(item.getNickName());
        TextView result_num=(TextView)helper.getView(R.id.result_num);
        result_num.setTypeface(tf);
        result_num.setText(item.getFirstResult()+item.getSecondResult()+item.getThirdResult()+item.getFourthResult()+item.getFifthResult()+"点");
        StrokeTextView tv_amount=(StrokeTextView)helper.getView(R.id.tv_amount);
        // Each die face is looked up by name, so a result of 4 loads drawable red_4. A value with
        // no matching drawable gives identifier 0, and getDrawable then throws
        // Resources.NotFoundException.
        iv_dice_1.setImageDrawable(mCxt.getResources().getDrawable(mCxt.getResources().getIdentifier("red_" + item.getFirstResult(), "drawable",mCxt.getPackageName()) ));
        iv_dice_2.setImageDrawable(mCxt.getResources().getDrawable(mCxt.getResources().getIdentifier("red_" + item.getSecondResult(), "drawable", mCxt.getPackageName())));
        iv_dice_3.setImageDrawable(mCxt.getResources().getDrawable(mCxt.getResources().getIdentifier("red_" + item.getThirdResult(), "drawable", mCxt.getPackageName())));
        iv_dice_4.setImageDrawable(mCxt.getResources().getDrawable(mCxt.getResources().getIdentifier("red_" + item.getFourthResult(), "drawable", mCxt.getPackageName())));
        iv_dice_5.setImageDrawable(mCxt.getResources().getDrawable(mCxt.getResources().getIdentifier("red_" + item.getFifthResult(), "drawable", mCxt.getPackageName())));
        tv_amount.setTypeface(tf);
        // Only a flag of exactly 1 counts as a win; any other value takes the loss branch.
        if(item.getVictoryFlag()==1){
            result_add.setVisibility(View.VISIBLE);
            result_j.setVisibility(View.INVISIBLE);
            result_hg.setVisibility(View.VISIBLE);
            tv_amount.setTextColor(mCxt.getResources().getColor(R.color.color_fff000));
            tv_amount.setborderTextColor(R.color.color_350806);
           // A win shows the amount string exactly as received.
           tv_amount.setText(item.getAmount());
        }else {
            result_add.setVisibility(View.INVISIBLE);
            result_hg.setVisibility(View.INVISIBLE);
            result_j.setVisibility(View.VISIBLE);
            tv_amount.setTextColor(mCxt.getResources().getColor(R.color.white));
            tv_amount.setborderTextColor(R.color.color_7z2);
            // A loss amount must parse as an integer, so "-150" is shown as "150" and the result_j
            // icon marks it as a loss. A non-numeric string throws NumberFormatException.
            tv_amount.setText(""+ Math.abs(Integer.parseInt(item.getAmount())));
        }
    }
}
