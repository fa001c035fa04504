/*
 * Fills rows of a fortune ranking list on top of AutoAdapter. In convert, each row shows the
 * nickname and a formatted amount in a bundled font, plus a rounded avatar. The first three
 * positions show a medal image, and later positions show their rank number. A row click goes to
 * LoginActivity when AppLication.isLogin is 0. Otherwise it opens UserInformationActivity for the
 * current user or a friend, and AddFriendActivity for anyone else. The typeface, number format and
 * Intent are built once in the constructor and shared by all rows.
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

public class FriendsRankAdapter extends AutoAdapter<FortuneRankBean> {
	/**
	 * The same transparent image covers loading, an empty URI and failure, and avatars get
	 * radius-10 corners.
	 */
	DisplayImageOptions options=new DisplayImageOptions.Builder()
	.showImageOnLoading(R.mipmap.trans_pic)
	.showImageForEmptyUri(R.mipmap.trans_pic)
	.showImageOnFail(R.mipmap.trans_pic)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new RoundedBitmapDisplayer(10))
	.build();
	private Typeface tf;
	/**
	 * "#.#" keeps at most one fraction digit and drops a trailing zero, for example 12.34 becomes
	 * "12.3" and 5.0 becomes "5".
	 */
	private DecimalFormat nf;
	/**
	 * One Intent is reused for every click. Its "ID" extra and target class are overwritten before
	 * each start.
	 */
	private Intent it;
	public FriendsRankAdapter(AbsListView view,
			Collection<FortuneRankBean> mDatas, int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
		// mCxt comes from the AutoAdapter base. The font is loaded from assets once here rather
		// than on every row.
		tf = Typeface.createFromAsset(mCxt.getAssets(),
				"fonts/Founder_SemiBold.ttf");
		nf = new DecimalFormat("#.#");
		it = new Intent();
	}

	@Override
	public void convert(AdapterHolder helper, final FortuneRankBean item,boolean isScrolling,
					 int position) {
		RelativeLayout rela_item = helper.getView(R.id.rela_item);
		TextView ranking_name = helper.getView(R.id.ranking_name);
		ranking_name.setTypeface(tf);
		TextView ranking_gold_num = helper.getView(R.id.ranking_gold_num);
		RelativeLayout rela_num = helper.getView(R.id.rela_num);
		ranking_gold_num.setTypeface(tf);
		ImageView iv_head_pic = helper.getView(R.id.iv_head_pic);
		ImageView iv_ranking = helper.getView(R.id.iv_ranking);

		ranking_name.setText(item.getNickName());
		ranking_gold_num.setText(NumberConvert.getNumConvert(
				item.getAmount(), nf));
		ImageLoader.getInstance().displayImage(item.getIconImg(),
				iv_head_pic, options);
		TextView tv_rank_num = helper.getView(R.id.tv_rank_num);

		// Position is zero-based. Positions 0 to 2 show medal images, and position 4, for example,
		// shows "5". INVISIBLE keeps the number box's space so rows stay aligned.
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
			tv_rank_num.setText(String.valueOf(position + 1));
		}
		rela_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppLication.isLogin == 0) {
					// This local Intent hides the shared field and is used only for the login
					// redirect.
					Intent it=new Intent(mCxt, LoginActivity.class);
					mCxt.startActivity(it);
				}else{
					// The user's own entry skips the friendship check and opens their information
					// page directly.
					if(!item.getUserId().equals(AppLication.userInfoBean.getUserId())){										
						boolean isFriend=IMManager.isMyFriend(item.getUserId());
						if(isFriend){
							it.putExtra("ID", item.getUserId());
							it.setClass(mCxt, UserInformationActivity.class);
							mCxt.startActivity(it);
						}else{
							it.putExtra("ID", item.getUserId());
							it.setClass(mCxt, AddFriendActivity.class);
							mCxt.startActivity(it);
						}					
					}else{
						it.putExtra("ID", item.getUserId());
						it.setClass(mCxt, UserInformationActivity.class);
						mCxt.startActivity(it);
					}
				}
			}
		});

	}

}
