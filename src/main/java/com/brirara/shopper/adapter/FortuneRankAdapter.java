/*
 * Binds each FortuneRankBean row of a ranking list: nickname and amount in a custom font, a
 * rounded avatar and a rank badge. Rows at positions 0 to 2 show medal images, and later rows show
 * their 1-based number. Tapping a row sends a logged-out user to the login screen. Otherwise it
 * opens the user information screen or the add-friend screen, depending on whether the row is the
 * current user or a friend according to IMManager.
 */
package com.brirara.shopper.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.activity.chatschool.AddFriendActivity;
import com.brirara.shopper.activity.chatschool.UserInformationActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FortuneRankBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.NumberConvert;

import java.text.DecimalFormat;
import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

/**
 * 富豪榜
 */
public class FortuneRankAdapter extends AutoAdapter<FortuneRankBean> {

    /**
     * Shared by every row. A transparent placeholder covers loading, empty and failed URLs,
     * RGB_565 uses half the memory per pixel of ARGB_8888, and the displayer rounds corners with a
     * radius of 10.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.trans_pic) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.trans_pic) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.trans_pic) // 设置图片加载或解码过程中发生错误显示的图片
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(10))  // 设置成圆角图片
            .build(); // 构建完成

    private Typeface tf;
    private DecimalFormat nf;
    private Intent it;

    public FortuneRankAdapter(AbsListView absListView, Collection<FortuneRankBean> collection, int layoutId) {
        super(absListView, collection, layoutId);
        // Loaded once from the assets folder and applied to the name and amount of every row.
        tf = Typeface.createFromAsset(mCxt.getAssets(), "fonts/Founder_SemiBold.ttf");
        // Pattern "#.#" keeps at most one fraction digit and drops a zero fraction, so 3.0 formats
        // as "3". It is handed to NumberConvert to build the amount text.
        nf = new DecimalFormat("#.#");
        // One Intent serves every row and every click. Each click overwrites the "ID" extra and
        // the target class before starting the activity.
        it = new Intent();
    }

    @Override
    public void convert(AdapterHolder helper, final FortuneRankBean item, boolean isScrolling, int position) {
        RelativeLayout rela_item = helper.getView(R.id.rela_item);
        TextView ranking_name = helper.getView(R.id.ranking_name);
        ranking_name.setTypeface(tf);
        TextView ranking_gold_num = helper.getView(R.id.ranking_gold_num);
        RelativeLayout rela_num = helper.getView(R.id.rela_num);
        ranking_gold_num.setTypeface(tf);
        ImageView iv_head_pic = helper.getView(R.id.iv_head_pic);
        ImageView iv_ranking = helper.getView(R.id.iv_ranking);
        ranking_name.setText(item.getNickName());
        ranking_gold_num.setText(NumberConvert.getNumConvert(item.getAmount(), nf));
        ImageLoader.getInstance().displayImage(item.getIconImg(), iv_head_pic, options);
        TextView textView = helper.getView(R.id.tv_rank_num);
        // Positions 0, 1 and 2 hide the number box and show a medal image. Any later row hides the
        // medal and shows position plus one, so position 3 reads "4". Each branch sets both
        // visibilities because a recycled view keeps the previous row's state.
        if (position == 0) {
            rela_num.setVisibility(View.INVISIBLE);
            iv_ranking.setVisibility(View.VISIBLE);
            iv_ranking.setImageResource(R.mipmap.item_one);
        } else if (position == 1) {
            rela_num.setVisibility(View.INVISIBLE);
            iv_ranking.setVisibility(View.VISIBLE);
            iv_ranking.setImageResource(R.mipmap.item_two);
        } else if (position == 2) {
            rela_num.setVisibility(View.INVISIBLE);
            iv_ranking.setVisibility(View.VISIBLE);
            iv_ranking.setImageResource(R.mipmap.item_three);
        } else {
            rela_num.setVisibility(View.VISIBLE);
            iv_ranking.setVisibility(View.INVISIBLE);
            textView.setText(String.valueOf(position + 1));
        }

        rela_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 means no one is logged in, so the login screen opens and no user
                // ids are compared.
                if (AppLication.isLogin == 0) {
                    //未登陆
                    Intent it = new Intent(mCxt, LoginActivity.class);
                    mCxt.startActivity(it);
                } else if (!item.getUserId().equals(AppLication.userInfoBean.getUserId())) {//不是本人
                    // Reached only for another user's row. A friend opens the profile screen and
                    // anyone else the add-friend screen, both keyed by the row's user id under
                    // "ID".
                    boolean isFriend = IMManager.isMyFriend(item.getUserId());
                    if (isFriend) {//如果是好友
                        it.putExtra("ID", item.getUserId());
                        it.setClass(mCxt, UserInformationActivity.class);
                        mCxt.startActivity(it);
                    } else {//如果不是好友
                        it.putExtra("ID", item.getUserId());
                        it.setClass(mCxt, AddFriendActivity.class);
                        mCxt.startActivity(it);
                    }
                } else {//如果是本人
                    // The current user's own row opens the profile screen with no friend check.
                    it.putExtra("ID", item.getUserId());
                    it.setClass(mCxt, UserInformationActivity.class);
                    mCxt.startActivity(it);
                }
            }
        });
    }
}
