package lib.auto.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 跳转activity 的 多个实现
 * 
 */
public interface I_SkipAct {
	/**
	 * 跳转 指定activity
	 * 
	 * @param a
	 * @param clazz
	 */
	void skipActivity(Activity a, Class<?> clazz);

	/**
	 * 跳转onActivity
	 * 
	 * @param a
	 * @param intent
	 */
	void skipActivity(Activity a, Intent intent);

	/**
	 * 跳转onActivity
	 * 
	 * @param a
	 * @param clazz
	 * @param data
	 */
	void skipActivity(Activity a, Class<?> clazz, Bundle data);

	/**
	 * show()方式 跳转activity 通常结合dialog展示等
	 * 
	 * @param a
	 * @param clazz
	 */
	void showActivity(Activity a, Class<?> clazz);
	/**
	 * These overloads mirror skipActivity: one takes a ready Intent, the other a class plus a
	 * Bundle.
	 */
	void showActivity(Activity a, Intent intent);
	void showActivity(Activity a, Class<?> clazz, Bundle data);

}
