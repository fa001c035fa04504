/*
 * Wraps a KJFrame KJDB ORM instance bound to its own file, jpush.db, kept apart from the user
 * database. It offers save, find-all, conditional find, conditional delete and conditional update
 * for push records, with the where strings passed straight to KJDB.
 */
package com.brirara.shopper.databale;

import android.content.Context;

import com.brirara.shopper.bean.JPushBean;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class JPushDBHelper {
	/**
	 * KJFrame 的超简单ORM框架
	 */
	private KJDB db;

	public JPushDBHelper(Context context) {
		db = KJDB.create(context, "jpush.db");
	}

	// 存储推送数据
	public boolean loginSetData(JPushBean bean) {
		// A null bean returns false and writes nothing; any non-null bean returns true before save
		// runs, whatever the write's outcome.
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
	public boolean jpushUpData(JPushBean bean, String string) {
		boolean success = false;
		if (bean != null) {
			success = true;
			db.update(bean, string);
		}
		return success;
	}
	
}
