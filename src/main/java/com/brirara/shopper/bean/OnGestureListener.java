package com.brirara.shopper.bean;

/**
 * 滑动 缩放 拖动监听接口类
 */

public interface OnGestureListener {

	/**
	 * @param scalse
	 *            缩放比例
	 * @param mediumX
	 *            缩放中心点x
	 * @param mediumY
	 *            缩放中心点y
	 */
	void onScale(float scalse, float mediumX, float mediumY);

	/**
	 * 拖动
	 * 
	 * @param dx
	 *            x轴上的分割
	 * @param dy
	 *            y轴的分割
	 * 
	 */
	void onDrag(float dx, float dy);

	/**
	 * 惯性拖动
	 * 
	 * @param start_x
	 *            x开始
	 * @param start_y
	 *            y开始
	 * @param velocity_x
	 *            x速度
	 * @param velocity_y
	 *            y速度
	 * 
	 */
	void onFling(float start_x, float start_y, float velocity_x,
			float velocity_y);


}
