/*
 * Wraps a KJFrame KJDB ORM instance bound to the database file haoban.db and offers save,
 * find-all, conditional find, conditional delete and conditional update for user data. The where
 * strings are handed to KJDB unchanged, so the caller writes the condition.
 */
package com.brirara.shopper.databale;

import android.content.Context;

import com.brirara.shopper.bean.UserInfoBean;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class DBHelper {
	/**
	 * KJFrame 的超简单ORM框架
	 */
	private KJDB db;

	public DBHelper(Context context) {
		db = KJDB.create(context, "haoban.db");
	}

	// 存储用户信息
	public boolean loginSetData(UserInfoBean bean) {
		// Returns true whenever bean is non-null, because the flag is set before save runs; it
		// does not report whether the write succeeded.
		boolean success = false;
		if (bean != null) {
			success = true;
			db.save(bean);
		}
		return success;
	}

	// 查询全部数据
	public <T> List<T> getDao(Class<T> clazzs) {
		return db.findAll(clazzs);
	}

	// 根据条件查询数据
	public <T> List<T> getDaoByWhere(Class<T> ownerCenterBean, String string) {
		return db.findAllByWhere(ownerCenterBean, string);
	}

	// 根据条件删除数据
	public <T> void deleteUserInfo(Class<T> userInfoBean, String string) {
		db.deleteByWhere(userInfoBean, string);
	}

	// 根据条件更新数据
	public boolean loginUpData(UserInfoBean bean, String string) {
		boolean success = false;
		if (bean != null) {
			success = true;
			db.update(bean, string);
		}
		return success;
	}
	
}
