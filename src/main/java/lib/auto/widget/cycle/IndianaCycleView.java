/*
 * Layers a row of indicator dots over an ImageCycleView. The cycle view is added first, then a
 * full-size RelativeLayout whose bottom-aligned horizontal LinearLayout holds one ImageView per
 * banner. setImageResources and setDefultImageCycle pass data down and rebuild the dots through
 * addIndicator. addIndicator also hooks the inner listener, so each page change repaints the dots
 * and is forwarded to an optional IOnIndianaChange. The styling setters act on the dot row
 * directly, while timing and start/stop calls just delegate; both constructors build the row first
 * through initView.
 */
package lib.auto.widget.cycle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import lib.auto.R;
import lib.auto.bean.SmallAdBean;
import lib.auto.utils.DensityUtils;

public class IndianaCycleView extends RelativeLayout{

	private Context context;
	
	private LinearLayout linearLayout;
	private RelativeLayout relativeLayout;
	private ImageView mImageView = null;
    private ImageView[] mImageViews = null;
    private ImageCycleView imageCycleView;
    private boolean isShowBg = true;
    /**
     * Height of the dot row in dp, converted with dip2px whenever it is applied.
     */
    private float bgHight = 50;
    private int bgColor = 0xAA000000;
    private int indianaYes = R.mipmap.home_lunbodian_yes;
    private int indianaNo = R.mipmap.home_lunbodian_no;
    /**
     * Overwritten by setDefultImageCycle before it is passed to addIndicator.
     */
    private int defPivCount = 3;
    
	private IOnIndianaChange iOnIndianaChange;
	
	public IndianaCycleView(Context context) {
        super(context);
        initView(context,null);
    }

    public IndianaCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context,attrs);

    }
    
    private void initView(Context context, AttributeSet attrs) {
    	
    	if (attrs != null) {
    		imageCycleView = new ImageCycleView(context,attrs);
    	}else {
    		imageCycleView = new ImageCycleView(context);
		}
    	this.context = context;
        addView(imageCycleView);
        
        relativeLayout = new RelativeLayout(context);
        // LayoutParams resolves to RelativeLayout.LayoutParams here because this class extends
        // RelativeLayout.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Bottom gravity pins the dot row to the lower edge of the banner.
        relativeLayout.setGravity(Gravity.BOTTOM);
        relativeLayout.setLayoutParams(param);
        
	    linearLayout = new LinearLayout(context);
	    linearLayout.setOrientation(LinearLayout.HORIZONTAL);//设置子View水平显示
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,bgHight));
		linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        linearLayout.setLayoutParams(params);
        // The background is applied only when isShowBg is true, which it is at construction.
        if (isShowBg)
		linearLayout.setBackgroundColor(bgColor);
        relativeLayout.addView(linearLayout);
        addView(relativeLayout);
    }
    
    //样式
    /**
     * 设置指示点的对齐方式
     */
    public void setIndianaGravity(int gravity){
    	// Positions the dots within the row; the default is vertically centred and right-aligned.
    	linearLayout.setGravity(gravity);
    }
    
    
    /**
     * 设置指示点区域的内边距（dp）
     */
	public void setIndianaMargin(int left, int top, int right, int bottom) {
		// Each value is in dp, converted to pixels, and applied as padding of the dot row, not as
		// margins.
		int paddingLeft = DensityUtils.dip2px(context,left);
		int paddingTop = DensityUtils.dip2px(context,top);
		int paddingRight = DensityUtils.dip2px(context,right);
		int paddingBottom = DensityUtils.dip2px(context,bottom);
		linearLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
    
    
    /**
     * 设置选中与未选中的指示点资源
     */
    public void setindianaRes(int indianaYes,int indianaNo){
    	// Only stored; existing dots pick up the new images at the next page change or when
    	// addIndicator rebuilds them.
    	this.indianaYes = indianaYes;
    	this.indianaNo = indianaNo;
    }
    
    /**
     * 轮播下标变化监听
     */
    public interface IOnIndianaChange {
        void change(int positon);
    }
    
    
    /**
     * @param bannerList
     */
	public void setImageResources(List<SmallAdBean> bannerList){
		imageCycleView.setImageResources(bannerList);
		
		// The dot count follows the list size, and null yields zero dots.
		int pivCount = bannerList == null ? 0 : bannerList.size();
		addIndicator(pivCount);
	}
	
	
	/**
     * 设置背景区高度（dp）
     */
	public void setBgHight(float bgHight){
		this.bgHight = bgHight;
		ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
		params.height = DensityUtils.dip2px(context,bgHight);
		// The dot row is the only child of relativeLayout, so child 0 is the same view whose
		// params were edited.
		relativeLayout.getChildAt(0).setLayoutParams(params);
	}
	
	
	/**
     * 设置背景区颜色
     */
	public void setBgColor(int bgColor){
		this.bgColor = bgColor;
        // While the background is hidden the colour is kept, and it appears once setShowBg(true)
        // is called.
        if (isShowBg)
        linearLayout.setBackgroundColor(bgColor);
	}
    
    /**
     * 是否显示背景颜色区  (默认true)
     */
	public void setShowBg(boolean showBg){
		isShowBg = showBg;
		if (isShowBg)
			linearLayout.setBackgroundColor(bgColor);
		else
			linearLayout.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * 设置默认的
	 * @param carouses
	 */
    public void setDefultImageCycle(int[] carouses) {
    	// When carouses is null, the inner view substitutes its default array and returns that
    	// length; otherwise the next line reassigns the same length.
    	defPivCount = imageCycleView.setDefultImageCycle(carouses);
    	
    	defPivCount = (carouses == null) ?defPivCount:carouses.length;
    	addIndicator(defPivCount);
		
	}
    

    /**
     * @param intervalTime
     */
    public void setIntervalTime(long intervalTime){
    	imageCycleView.setIntervalTime(intervalTime);
    }
    
    /**
     * 开启轮播
     */
    public void startImageCycle(){
    	imageCycleView.startImageCycle();
    }
    
    /**
     * 停止
     */
    public void pushImageCycle(){
    	imageCycleView.pushImageCycle();
    }
    
    public ImageCycleAdapter getmAdvAdapter() {
		return imageCycleView.getmAdvAdapter();
	}
    

    /**
     * @param imageCount
     */
    private void addIndicator(int imageCount) {
        // Rebuilding from scratch keeps the dot array length equal to the current banner count,
        // which the change callback relies on.
        linearLayout.removeAllViews();
        mImageViews = new ImageView[imageCount];
        // Re-registering here makes the inner view report to this dot updater each time data is
        // set.
        imageCycleView.setOnImageCycleChange(onImageCycleChange);
        
        for (int i = 0; i < imageCount; i++) {
            mImageView = new ImageView(context);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp like the other sizes in this class.
            layout.setMargins(5, 0, 5, 0);
            mImageView.setLayoutParams(layout);
            mImageViews[i] = mImageView;
            // The first dot starts selected, matching position 1, which the change callback maps
            // to dot 0.
            if (i == 0) {
                mImageViews[i].setBackgroundResource(indianaYes);
            } else {
                mImageViews[i].setBackgroundResource(indianaNo);
            }

            linearLayout.addView(mImageViews[i]);
        }
    }
    
    
    ImageCycleView.OnImageCycleChange onImageCycleChange = new ImageCycleView.OnImageCycleChange() {
		
		@Override
		public void change(int positon) {
			// Listeners receive the raw pager position, including the two outer positions.
			if (iOnIndianaChange != null) {
				iOnIndianaChange.change(positon);
			}
			
			// 首尾两页为循环用的占位页，不更新指示点
			if ((positon == 0) || (positon == mImageViews.length+1)) {
				
			}else {
				// Example: with three dots, position 2 maps to p = 1, so the second dot is
				// selected and dots 0 and 2 are cleared.
				int p = positon - 1;
				mImageViews[p].setBackgroundResource(indianaYes);
				for (int i = 0; i < mImageViews.length; i++) {
					if (p != i) {
						mImageViews[i].setBackgroundResource(indianaNo);
					}
				}
				
			}
		}
	};
	
    public IOnIndianaChange getiOnIndianaChange() {
		return iOnIndianaChange;
	}

	public void setiOnIndianaChange(IOnIndianaChange iOnIndianaChange) {
		this.iOnIndianaChange = iOnIndianaChange;
	}

}
