/*
 * Shows a list of image paths from the launching intent as full-screen swipeable pages, with
 * options to save the current picture or delete it. getIntentData fills the fields first;
 * initTitleLayout, initListViews and initRewardLayout then build the title bar, one ImageView per
 * path, and the author bar from them. Each image loads asynchronously, and its listener fills the
 * matching slot in bitmapList and attaches tap handling. Paging keeps picIndex current for saving,
 * deleting and the counter. Pressing back, tapping a photo, or deleting the last image returns
 * result code 203 with the remaining paths and isUpData.
 */
package com.brirara.shopper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.ShowOrDelAdapter;
import com.brirara.shopper.bean.SendClassFootBean;
import com.brirara.shopper.bean.ShareBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.layout.RewardLayout;
import com.brirara.shopper.layout.TitleLayout;
import com.brirara.shopper.utils.BitmapHelperEx;
import com.brirara.shopper.utils.ImageLoderOption;
import com.brirara.shopper.view.HackyViewPager;
import com.brirara.shopper.view.PhotoViewAttacher;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 大图展示删除等编辑<br/>
 * 1.直接显示大图<br/>
 * 2.显示大图后点击保存到本地<br/>
 * 3.显示大图，并且可编辑--删除
 *
 */
public class ShowBigPicActivity extends BaseActivity {
	/**标题栏*/
	public TitleLayout titLayout;
	/**底部赞*/
	private RewardLayout rewardLayout;
	/**显示手势层*/
	@BindView(id=R.id.vp_img)
	private HackyViewPager hackyVp;
	/**
	 * Replaced each time an image finishes loading, so only the most recently loaded page's
	 * attacher is held here.
	 */
	private PhotoViewAttacher mAttacher;
	/**图片集合*/
	private ArrayList<String> phoneList;
	/**图片下标*/
	private int picIndex;
	/**右上角内容(0：分享，则右上角为"更多"按钮;2:删除,则右上角为"删除"按钮)*/
	private int rightType = 0;
	/**是否显示赞楼*/
	private boolean isShowReward = true;
	/**动态实体类信息*/
	private SendClassFootBean sendClassFootBean;
	/**分享实体类*/
	private ShareBean shareBean;
	/**展示Adapter*/
	private ShowOrDelAdapter showOrDelAdapter;
	/**
	 * Pages in the same order as phoneList; deletion removes the same index from both lists so
	 * they stay aligned.
	 */
	private ArrayList<View> listViews = null;
	/**是否更新全部数据（随返回结果传回）*/
	public boolean isUpData = false;
	/**保存的bitmap*/
	private ArrayList<Bitmap> bitmapList;
	/**
	 * Shown only when isShowReward is true.
	 */
	@BindView(id=R.id.save_pic_tv,click=true)
	private TextView savePicTv;
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_show_or_dele_img);
	}

	@Override
	public void initData() {
		// getIntentData must run first, because the title reads rightType and phoneList.size() and
		// the pages are built from phoneList.
		getIntentData();
		initTitleLayout();
		initListViews();
		initRewardLayout(isShowReward);
	}

	private void getIntentData(){
		Intent intent=getIntent();
		if(intent!=null){
			/**右上角内容(0：分享，则右上角为"更多"按钮;2:删除,则右上角为"删除"按钮)*/
			rightType=intent.getIntExtra("rightType", rightType);
			shareBean=(ShareBean) intent.getSerializableExtra("shareBean");
			phoneList=intent.getStringArrayListExtra("photo_list");
			// Missing position opens the first page.
			picIndex=intent.getIntExtra("position", 0);
			isShowReward=intent.getBooleanExtra("isShowReward", true);
			sendClassFootBean=(SendClassFootBean) intent.getSerializableExtra("sendClassFootBean");
		}
	}
	
	private void initTitleLayout(){
		titLayout=new TitleLayout(this);
		titLayout.leftIv.setVisibility(View.VISIBLE);
		titLayout.rightIv.setVisibility(View.VISIBLE);
		titLayout.setRightIvType(rightType);
		// Type 0 shows the "more" icon with the share data; type 2 shows the delete icon, wires
		// diaOnClick and presets result 203 with the current list; any other value leaves the icon
		// unset.
		if(rightType==0){
			titLayout.rightIv.setImageResource(R.mipmap.btn_more);
			titLayout.setShareBean(shareBean,false);
		}else if(rightType==2){
			titLayout.rightIv.setImageResource(R.mipmap.delete_img);
			titLayout.setDiaOnClick(diaOnClick);
			Intent intent=new Intent();
			intent.putStringArrayListExtra("photo_lists", phoneList);
			titLayout.setRespInfo(203, intent);
		}
		// The counter is one-based: picIndex 0 of 5 paths shows "1/5".
		titLayout.MiddleTv.setText(picIndex+1+"/"+phoneList.size());
	}
	
	private void initListViews(){
		int count=0;
		for(String string:phoneList){
			if(listViews==null){
				listViews=new ArrayList<View>();
			}
			if(bitmapList==null){
				bitmapList=new ArrayList<Bitmap>();
			}
			ImageView showIv=new ImageView(this);
			showIv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			if(!string.contains("http")){
				string="file:///"+string;
			}
			// count is passed to the listener so the loaded bitmap lands at the same index as its
			// page.
			ImageLoader.getInstance().displayImage(string, showIv,ImageLoderOption.selectPics(),new imageListener(count,showIv));
			listViews.add(showIv);
			count++;
		}
		showOrDelAdapter=new ShowOrDelAdapter(listViews);
		hackyVp.setAdapter(showOrDelAdapter);
		// The listener is added after the initial jump; the starting counter text was already set
		// by initTitleLayout.
		hackyVp.setCurrentItem(picIndex);
		hackyVp.addOnPageChangeListener(pageChangeListen);
		if(isShowReward){
			savePicTv.setVisibility(View.VISIBLE);
		}else{
			savePicTv.setVisibility(View.GONE);
		}
	}
	
	private void initRewardLayout(boolean isShowReward){
		rewardLayout=new RewardLayout(this);
		if(isShowReward){
			rewardLayout.rootLl.setBackgroundColor(0xFF282828);
			// sendClassFootBean is dereferenced here, so the caller must supply it whenever
			// isShowReward is true.
			ImageLoader.getInstance().displayImage(sendClassFootBean.getAuthorHeadImg(), rewardLayout.headIv,ImageLoderOption.roundImage(360));
			rewardLayout.setClassId(sendClassFootBean.getClassId());
			rewardLayout.setAuthorUserId(sendClassFootBean.getUserId());
			rewardLayout.rootLl.setVisibility(View.VISIBLE);
		}else{
			rewardLayout.rootLl.setVisibility(View.GONE);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.save_pic_tv:
			//保存
			String imgPath=Configer.FILE_PIC_PATH+System.currentTimeMillis()+".jpg";
			// Saves the bitmap of the page currently shown; its slot holds null until that page's
			// image has finished loading.
			boolean isSave= BitmapHelperEx.saveBitmap(imgPath,bitmapList.get(picIndex));
			if(isSave){
				ViewInject.toast("保存成功，请在"+imgPath+"下查看");
			}else{
				ViewInject.toast("保存失败！");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置返回数据
	 */
	public void setResult(){
		Intent intent=new Intent();
		intent.putStringArrayListExtra("photo_lists", phoneList);
		intent.putExtra("isUpData", isUpData);
		// Uses the same code 203 that delete mode presets on the title bar, so the caller reads
		// "photo_lists" and "isUpData" either way.
		setResult(203, intent);
		finish();
	}
	@Override
	public void onBackPressed() {
		setResult();
	}
	/**手势对象*/
	public void attacherPhone(ImageView imageView) {
		// Tapping the photo closes the screen and returns the result, the same as the back key.
		mAttacher=new PhotoViewAttacher(imageView);   
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				setResult();
			}
		});
	}
	
	/**回调*/
	public class imageListener implements ImageLoadingListener{
		private ImageView showIv;
		private int i;
		public imageListener(int i,ImageView imageView) {
			this.i=i;
			this.showIv=imageView;
			// Adds a null placeholder so bitmapList has one slot per page before any load
			// finishes; the set(i, ...) call on completion depends on it.
			bitmapList.add(null);
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			// Tap handling is attached only after the image has loaded.
			attacherPhone(showIv);
			bitmapList.set(i, loadedImage);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	}
	ViewPager.OnPageChangeListener pageChangeListen=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Tracks the visible page so that save and delete act on it.
			picIndex = position;
			titLayout.MiddleTv.setText(picIndex+1+"/"+phoneList.size());
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	/**删除对话框点击监听*/
	DialogInterface.OnClickListener diaOnClick=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int id) {
			// With more than one image, the current entry is removed from both lists, the pager is
			// refreshed and the preset result is updated; deleting the third of four pages leaves
			// picIndex 2 and shows "3/3".
			if (listViews!=null&&listViews.size()>1&&listViews.size()>=picIndex) {
				hackyVp.removeAllViews();
				listViews.remove(picIndex);
				phoneList.remove(picIndex);
				showOrDelAdapter.setListViews(listViews);
				showOrDelAdapter.notifyDataSetChanged();
				titLayout.MiddleTv.setText(picIndex+1+"/"+phoneList.size());
				Intent intent=new Intent();
				intent.putStringArrayListExtra("photo_lists", phoneList);
				titLayout.setRespInfo(203, intent);
			}else if(listViews.size()==1){
				listViews.remove(picIndex);
				phoneList.remove(picIndex);
				setResult();
			}
		}
	} ;
}
