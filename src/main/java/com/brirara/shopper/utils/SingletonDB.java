/*
 * Lazily creates one shared holder of a KJDB database, stored under Configer.FILE_MSG_DB_PATH and
 * named after the user id saved in preferences. setContext must be called before the first
 * getInstance, because construction reads preferences through the static context. db is null when
 * no user id is stored. readUserInfo can be called again to reopen db, for example after the
 * stored id changes.
 */
package com.brirara.shopper.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirara.shopper.configer.Configer;

import java.io.File;
import java.io.Serializable;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class SingletonDB implements Serializable {

    private static final long serialVersionUID = 8361263129668180211L;
    public KJDB db = null;
    public File destDir = new File(Configer.FILE_MSG_DB_PATH);

    private SingletonDB() {
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        readUserInfo();
    }

    static Context mcontext;

    public static void setContext(Context context) {

        mcontext = context;
    }

    public static SingletonDB getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** 由于SingletonHolder实现了INSTANCE静态常量的延迟初始化， 因此getInstance()方法没有进行同步，也能保证Singleton类的唯一性
     */
    private static class SingletonHolder {
        static final SingletonDB INSTANCE = new SingletonDB();
    }
    /**
     * On deserialization the shared instance is returned, so no second copy appears.
     */
    private Object readResolve() {
        return getInstance();
    }

    public void readUserInfo() {
        String UserId = PreferenceHelper.readString(mcontext, "IMfirst", "user");
        if (StringUtils.isEmpty(UserId)) {
            db = null;
        } else {
            // Database version 5 with an empty upgrade callback, so a version change runs no
            // migration code here.
            db = KJDB.create(mcontext, Configer.FILE_MSG_DB_PATH, "" + UserId,
                    false, 5, new KJDB.DbUpdateListener() {
                        @Override
                        public void onUpgrade(SQLiteDatabase database,
                                              int oldVersion, int newVersion) {
                        }
                    });
        }
    }
}
