/*
 * Fills each row of a weekly fortune ranking list with a nickname and an amount in a bundled font,
 * and an avatar loaded asynchronously. The first three positions show a medal image and later ones
 * show a rank number. Tapping a row opens the login screen when nobody is logged in. Otherwise it
 * opens the profile screen for friends and for the user's own entry, and the add-friend screen for
 * anyone else. The font, the number format and one Intent are built once in the constructor and
 * shared by every row.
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
 * 周榜适配器
 */
public class WeekListRankAdapter extends AutoAdapter<FortuneRankBean> {
	private Typeface tf;
	/**
	 * Shared by every row: the same placeholder shows while loading, for an empty URI and on
	 * failure. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and corners are
	 * rounded with radius 10.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.mipmap.trans_pic) //设置图片在下载期间显示的图片
.showImageForEmptyUri(R.mipmap.trans_pic)//设置图片Uri为空或是错误的时候显示的图片
.showImageOnFail(R.mipmap.trans_pic) //设置图片加载/解码过程中错误时候显示的图片
.bitmapConfig(Bitmap.Config.RGB_565)
.displayer(new RoundedBitmapDisplayer(10))//设置成圆角图片
.build(); // 构建完成
	private DecimalFormat nf;
	private Intent it;
	
	public WeekListRankAdapter(AbsListView view, Collection<FortuneRankBean> mDatas,
			int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
		// Loaded once here instead of in convert, so the font file is not read again on every row
		// bind.
		tf = Typeface.createFromAsset(mCxt.getAssets(),
				"fonts/Founder_SemiBold.ttf");
		// "#.#" keeps at most one fractional digit and drops a trailing zero: 12.34 gives "12.3"
		// and 5.0 gives "5"; it is handed to NumberConvert for the amount.
		nf = new DecimalFormat("#.#");
		// Every row's click reuses this Intent; each click overwrites the "ID" extra and the
		// target class before starting.
		it = new Intent();
	}

	@Override
	public void convert(AdapterHolder helper, final FortuneRankBean item,boolean isScrolling,final int position) { 
		final RelativeLayout rela_item = (RelativeLayout) helper.getView(R.id.rela_item);  
		TextView ranking_name = (TextView) helper.getView(R.id.ranking_name);  
		ranking_name.setTypeface(tf);
		final TextView ranking_gold_num = (TextView) helper.getView(R.id.ranking_gold_num);
		RelativeLayout rela_num = (RelativeLayout) helper.getView(R.id.rela_num);
		ranking_gold_num.setTypeface(tf);
		ImageView iv_head_pic = (ImageView) helper.getView(R.id.iv_head_pic);  
		ImageView iv_ranking = (ImageView)helper.getView(R.id.iv_ranking);			
		ranking_name.setText(item.getNickName());
		ranking_gold_num.setText(NumberConvert.getNumConvert(item.getAmount(), nf));
		ImageLoader.getInstance().displayImage(item.getIconImg(), iv_head_pic, options);
		TextView textView = (TextView)helper.getView(R.id.tv_rank_num);
		// Positions are 0-based. Positions 0 to 2 show a medal and hide the number box; position
		// 5, for example, hides the medal and shows "6".
		if(position == 0 ){	
			rela_num.setVisibility(View.INVISIBLE);
			iv_ranking.setVisibility(View.VISIBLE);
			iv_ranking.setImageResource(R.mipmap.item_one);		
		}else if(position == 1 ){
			rela_num.setVisibility(View.INVISIBLE);
			iv_ranking.setVisibility(View.VISIBLE);			
			iv_ranking.setImageResource(R.mipmap.item_two);		
		}else if(position == 2 ){
			rela_num.setVisibility(View.INVISIBLE);
			iv_ranking.setVisibility(View.VISIBLE);
			iv_ranking.setImageResource(R.mipmap.item_three);
		}else{
			rela_num.setVisibility(View.VISIBLE);
			iv_ranking.setVisibility(View.INVISIBLE);			
			textView.setText(String.valueOf(position+1));		
		}
		rela_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With isLogin at 0 the login screen opens, and no profile or friend check
				// happens.
				if(AppLication.isLogin == 0){
	    			Intent it = new Intent(mCxt,LoginActivity.class);
	    			mCxt.startActivity(it);
	    		}else{
	    			// The user's own entry goes straight to the profile screen without a friend
	    			// check. Other users go to the profile screen if IMManager reports them as
	    			// friends, and to the add-friend screen if not.
	    			if(!item.getUserId().equals(AppLication.userInfoBean.getUserId())){
	    				boolean isFriend = IMManager.isMyFriend(item.getUserId());
	    				if(isFriend){
	    					it.putExtra("ID", item.getUserId());
	    					it.setClass(mCxt, UserInformationActivity.class);
	    					mCxt.startActivity(it);
	    				}else{
	    					it.putExtra("ID",item.getUserId());	    					
	    					it.setClass(mCxt, AddFriendActivity.class);
	    					mCxt.startActivity(it);
	    				}
	    			}else{
	    				it.putExtra("ID",item.getUserId());
	    				it.setClass(mCxt, UserInformationActivity.class);
	    				mCxt.startActivity(it);
	    			}
	    		}		
			}
		});
	}
}
