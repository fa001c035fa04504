package lib.auto.view.layout;

import lib.auto.R;

/**
 * 得到布局文件id
 * 
 */
public class GetLayout {

	/****************************** 得到单个控件 *******************************************************************/

	/** 一个TextView */
	// R.layout.item_tv [布局] [单个Tv 随处可用]
	public static int onlyTv() {
		// Only a resource id is returned; nothing is inflated here, and the caller decides where
		// the view goes.
		return R.layout.item_tv;
	}

	// R.layout.item_rl_tv [布局] [相对布局包含Tv 随处可用]
	public static int rlAndTv() {
		return R.layout.item_rl_tv;
	}

	// R.layout.item_et [布局] [单个Et 随处可用]
	public static int onlyEt() {
		return R.layout.item_et;
	}
	
	
	/****************************** 得到公用common中的布局 *******************************************************************/
	// R.layout.item_rl_right_lv [布局] [相对布局包含右边的listView]
	public static int rightlistView() {
		return R.layout.item_rl_right_lv;
	}
	
	// R.layout.item_ll_iv_tv [布局] [线性布局包含 Iv 和 Tv]
	public static int llAndIvTv() {
		return R.layout.item_ll_iv_tv;
	}
	
	/**
	 * This is the relative-layout counterpart of llAndIvTv, with the same Iv and Tv pairing inside
	 * a different root container.
	 */
	public static int rlAndIvTv() {
		return R.layout.item_rl_iv_tv;
	}

	/**
	 * SelectLayout uses this same id for its prize-list rows, so editing this layout changes both.
	 */
	public static int llAndTvIvTv() {
		return R.layout.item_ll_tv_iv_tv;
	}

	/****************************** 得到公用include中的布局 *******************************************************************/
 
	// R.layout.include_title [布局] [标题]
	public static int title1() {
		return R.layout.include_title;
	}

	// R.layout.include_search_title [布局] [搜索标题栏]
	public static int searchTitle() {
		return R.layout.include_search_title;
	}
	/**[共用：水平分割线] */
	public static int divisionLine(){
		return R.layout.include_division_line;
	}
	
	/**[共用： 引导页小标志][R.layout.indicator][布局][]*/
	public static int guideIndicator(){
		return R.layout.indicator;
	}
	
}
