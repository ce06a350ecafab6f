/*
 * Keeps one lazily created instance that opens a single SQLite file and binds new DAOs to it. The
 * file lives in a Dorlanor folder under the app's external cache directory and is named from
 * PhoneUtils.getPhoneNum() plus "_xiaojing.db". The path is fixed once, when the instance is
 * built. A different phone number therefore needs reset and then getInstance again to reach a new
 * file. createDao and getDao both build a fresh DAO through its no-argument constructor and call
 * init with the entity class and the shared database.
 */
package com.xj.common_lib.widget.db;

import android.database.sqlite.SQLiteDatabase;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;

import java.io.File;

public class BaseDaoFactory {

    private SQLiteDatabase database;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static BaseDaoFactory instance;

    private String tag = "BaseDaoFactory";
    private String account;

    /**
     * Dorlanor/<账号>_xiaojing.db
     **/
    private String dbPath = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + "Dorlanor" + File.separator + PhoneUtils.getPhoneNum() + "_xiaojing.db";

    private BaseDaoFactory() {
        openDatabase();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from opening the
     * database twice.
     */
    public static BaseDaoFactory getInstance() {
        if (instance == null) {
            synchronized (BaseDaoFactory.class) {
                if (instance == null) {
                    instance = new BaseDaoFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 释放掉原来创建的单例
     */
    public static void reset() {
        // Only drops the reference, and the next getInstance builds a new instance with a freshly
        // computed path.
        instance = null;
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public BaseDaoFactory setAccount(String account) {
        this.account = account;
        return this;
    }

    private void openDatabase() {
        // openOrCreateDatabase does not create missing folders, so the Dorlanor folder is made
        // first.
        final File folder = new File(BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + "Dorlanor");
        if (!folder.exists()){
            // mkdir makes only the last folder, so the external cache directory itself must
            // already exist.
            folder.mkdir();
        }
        try {
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        } catch (Exception e) {
            // Any failure to open the file shows the permission toast and then ends the whole
            // process with status 0.
            ToastUtil.showToastText(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.failed_get_file_read_permission));
            System.exit(0);
            e.printStackTrace();
        }
    }


    /**
     * 创建Dao并绑定到数据库
     *
     * @param daoClazz   不同的子类Dao T
     * @param entityClass 实体类M的字节码文件
     * @return 返回Dao T，创建失败时为null
     */
    public synchronized <T extends BaseDao<M>, M> T createDao(Class<T> daoClazz, Class<M> entityClass) {
        // Stays null when the DAO class cannot be instantiated or accessed, and then null is
        // returned instead of throwing.
        BaseDao baseDao = null;
        try {
            baseDao = daoClazz.newInstance();
            baseDao.init(entityClass, database);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return baseDao == null ? null : (T) baseDao;
    }

    /**
     * Does the same as createDao. Each call returns a new DAO, and none is cached.
     */
    public synchronized <T extends BaseDao<M>, M> T getDao(Class<T> daoClazz, Class<M> entityClass) {
        return createDao(daoClazz, entityClass);
    }
}
