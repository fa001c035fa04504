package lib.auto.act;

import android.view.View;

/**
 * 该 接口用于 初始化 设置view 以及数据
 * 
 */
public interface I_Act {
	/**
	 * Lifecycle state codes 0 to 3, each distinct.
	 */
	public static final int DESTROY = 0;
	public static final int PAUSE = 1;
	public static final int STOP = 2;
	public static final int RESUME = 3;

	/**
	 * 初始化 布局 *
	 */
	void setRootView();

	/**
	 * 初始化控件 *
	 */
	void initWidget();

	/**
	 * 数据设置
	 * 
	 */
	void initData();

	/**
	 * No comment is given for this step, unlike the others.
	 */
	void initDataFromThread();

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	void widgetClick(View v);
}
