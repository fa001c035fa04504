/*
 * Stacks an info panel on top of an IndianaCycleView. The panel is inflated from
 * include_cycle_info, hidden, and shown only after setImageInfo receives a non-null bean.
 * initLabel fills the name, type and address rows, hides any row whose value is null, and chooses
 * the panel background from which rows are present. Every other public method forwards unchanged
 * to the IndianaCycleView, so banner data, dots and timing behave as in that class.
 */
package lib.auto.widget.cycle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lib.auto.R;
import lib.auto.bean.PicListBean;
import lib.auto.bean.SmallAdBean;

public class InfoCycleView extends RelativeLayout{

	private Context context;
	private IndianaCycleView indianaCycleView;
    private View picInfoView;
    private TextView typeTv,nameTv,addressTv;
    private LinearLayout nameLl;
    private RelativeLayout indianaBgRl;

    public InfoCycleView(Context context) {
        super(context);
        initView(context,null);
    }

    public InfoCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context,attrs);

    }
    
    private void initView(Context context, AttributeSet attrs) {
    	
    	if (attrs != null) {
    		indianaCycleView = new IndianaCycleView(context,attrs);
    	}else {
    		indianaCycleView = new IndianaCycleView(context);
		}
    	this.context = context;
    	addView(indianaCycleView);
		// Inflating with a null root leaves the layout's own root layout parameters unapplied, so
		// addView gives the panel this RelativeLayout's default wrap-content params.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        picInfoView = inflater.inflate(R.layout.include_cycle_info, null);
        picInfoView.setVisibility(GONE);
        addView(picInfoView);
        
        // All five view fields are looked up inside picInfoView, so this must run after inflation
        // and before any initLabel call.
        findViewById(picInfoView);
    }
    
    /**
     * A private overload taking a View, separate from the inherited findViewById(int).
     */
    private void findViewById(View view){
    	nameLl = (LinearLayout)view.findViewById(R.id.home_mech_ll);
    	indianaBgRl = (RelativeLayout)view.findViewById(R.id.indiana_bg_rl);
    	nameTv = (TextView)view.findViewById(R.id.home_mech_tv);
    	typeTv = (TextView)view.findViewById(R.id.home_match_type_tv);
    	addressTv = (TextView)view.findViewById(R.id.home_match_address_tv);
    }
    
    
    /**
     * @param bannerList
     */
	public void setImageResources(List<SmallAdBean> bannerList){
		// Only the dotted carousel receives data; the info panel is filled separately through
		// setImageInfo.
		indianaCycleView.setImageResources(bannerList);
	}
	
	/**
	 * 设置信息
	 * @param bean
	 */
	public void setImageInfo(PicListBean bean){
		// A null bean leaves the panel as it was, which is hidden before the first non-null bean.
		if (bean != null) {
			initLabel(bean);
		}
	}
	
	
	/**
     * 设置背景区高度（dp）
     */
	public void setBgHight(float bgHight){
		indianaCycleView.setBgHight(bgHight);
	}
	
	
	/**
     * 设置背景区颜色
     */
	public void setBgColor(int bgColor){
        indianaCycleView.setBgColor(bgColor);
	}
	
	
	/**
     * 设置指示点区域的内边距（dp）
     */
	public void setIndianaMargin(int left, int top, int right, int bottom) {
		indianaCycleView.setIndianaMargin(left, top, right, bottom);
	}
	
	
	/**
     * 设置指示点的对齐方式
     */
    public void setIndianaGravity(int gravity){
    	indianaCycleView.setIndianaGravity(gravity);
    }
    
    /**
     * 是否显示背景颜色区  (默认true)
     */
	public void setShowBg(boolean showBg){
		indianaCycleView.setShowBg(showBg);
	}
	
	
	/**
     * 开启轮播
     */
    public void startImageCycle(){
    	indianaCycleView.startImageCycle();
    }
    
    /**
     * 停止
     */
    public void pushImageCycle(){
    	indianaCycleView.pushImageCycle();
    }
    

	/**
	 * 设置默认的
	 * @param carouses
	 */
    public void setDefultImageCycle(int[] carouses) {
    	indianaCycleView.setDefultImageCycle(carouses);
	}
    
    /**
     * @param intervalTime
     */
    public void setIntervalTime(long intervalTime){
    	indianaCycleView.setIntervalTime(intervalTime);
    }
    
    
    /**
     * 设置选中与未选中的指示点资源
     */
    public void setindianaRes(int indianaYes,int indianaNo){
    	indianaCycleView.setindianaRes(indianaYes, indianaNo);
    }

    
    /**
     * 附加显示的TabelLable标签，实际这个标签需要自定义
     */
    private void initLabel(PicListBean bean){
    	// Once shown, the panel stays visible; later calls only refresh its rows.
    	picInfoView.setVisibility(VISIBLE);
    	
    	String matchName = bean.getAgentName();
    	if (matchName != null) {
    		nameLl.setVisibility(VISIBLE);
        	nameTv.setText(matchName);
		}else {
			nameLl.setVisibility(GONE);
		}
    	
    	String matchType = bean.getAgentType();
    	if (matchType != null) {
    		typeTv.setVisibility(VISIBLE);
    		typeTv.setText("类型 | "+matchType);
    		// The address branch below can overwrite this colour, so it decides the final
    		// background.
    		indianaBgRl.setBackgroundColor(0xBB000000);
		}else {
			typeTv.setVisibility(GONE);
			indianaBgRl.setBackgroundColor(Color.TRANSPARENT);
		}
    	
    	String matchAddress = bean.getAddress();
    	if (matchAddress != null) {
    		addressTv.setVisibility(VISIBLE);
    		addressTv.setText("地址 | "+ matchAddress);
    		indianaBgRl.setBackgroundColor(0xBB000000);
		}else {
			addressTv.setVisibility(GONE);
			// The last write wins: the background stays dark if either type or address is present
			// and turns transparent only when both are null; a type with no address keeps the dark
			// colour through this fallback.
			indianaBgRl.setBackgroundColor(matchType != null ? 0xBB000000 : Color.TRANSPARENT);
		}
    }
}
