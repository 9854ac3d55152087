/*
 * ORMLite open helper for the local SQLite cache, with one table per bean: new houses, second-hand
 * houses, rentals, news and jobs. onCreate creates every table listed by getTableClasses.
 * onUpgrade drops all of them and recreates them, so any version change discards the stored rows.
 * Each DAO getter creates its Dao on the first call and keeps it in a field for reuse.
 */
package com.caldemex.houseproperty.ui.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.framework.zf.ZfHouseBean;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;

import java.sql.SQLException;

/**
 * 数据库辅助类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static String DATABASE_NAME = "house.db";
	
	/**
	 * Only helpers constructed after this call use the new name; an existing helper keeps the
	 * database it opened.
	 */
	public static void setDATABASE_NAME(String dATABASE_NAME) {
		DATABASE_NAME = dATABASE_NAME;
	}

	/**
	 * Raising this value makes the next open run onUpgrade, which wipes and recreates all tables.
	 */
	private static final int DATABASE_VERSION = 11;// 数据库版本

	private Dao<NewHouseBean, Integer> newHouseDao;// 新房
	private Dao<EsfHouseBean, Integer> esfHouseDao;// 二手房
	private Dao<ZfHouseBean, Integer> zfHouseDao;// 租房
	private Dao<HouseZxItemBean, Integer> zxItemDao;//资讯
	private Dao<HouseQzBean, Integer> qzZpDao;//求职招聘
	
	
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 返回需要创建的数据表类
	 * @return
	 */
	private Class<?>[] getTableClasses() {
		// A bean listed here is created on first run and dropped and recreated on every upgrade; a
		// bean left out is neither.
		return new Class[] { NewHouseBean.class, EsfHouseBean.class,ZfHouseBean.class,HouseZxItemBean.class,HouseQzBean.class};
	}

	/**
	 * 创建数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i("DB", "-----创建DB begin");
			for (Class<?> clazz : getTableClasses()) {
				// Tables are created in array order; a SQLException stops the loop and is only
				// printed.
				TableUtils.createTable(connectionSource, clazz);
			}
			Log.i("DB", "-----创建DB end");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i("DB", "-----升级DB");
			for (Class<?> clazz : getTableClasses()) {
				// The true flag ignores drop errors, such as a table that does not exist yet, so
				// the loop continues.
				TableUtils.dropTable(connectionSource, clazz, true);// 删除所有表
			}
			this.onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取操作新房表的dao
	 * @return
	 * @throws SQLException
	 */
	public Dao<NewHouseBean, Integer> getNewHouseDao() throws SQLException {
		if (newHouseDao == null) {
			newHouseDao = DaoManager.createDao(connectionSource, NewHouseBean.class);
		}
		return newHouseDao;
	}
	/**
	 * 获取操作二手房表的dao
	 * @return
	 * @throws SQLException
	 */
	public Dao<EsfHouseBean, Integer> getEsfHouselDao() throws SQLException {
		if (esfHouseDao == null) {
			esfHouseDao = DaoManager.createDao(connectionSource, EsfHouseBean.class);
		}
		return esfHouseDao;
	}
	
	
	/**
	 * 获取操作租房表的dao
	 * @return
	 * @throws SQLException
	 */
	public Dao<ZfHouseBean, Integer> getZfHouseDaoDao() throws SQLException {
		if (zfHouseDao == null) {
			zfHouseDao = DaoManager.createDao(connectionSource, ZfHouseBean.class);
		}
		return zfHouseDao;
	}
	
	/**获取操作资讯表的dao
	 * @return
	 * @throws SQLException
	 */
	public Dao<HouseZxItemBean, Integer> getZxDaoDao() throws SQLException {
		if (zxItemDao == null) {
			zxItemDao = DaoManager.createDao(connectionSource, HouseZxItemBean.class);
		}
		return zxItemDao;
	}
	
	/**获取操作求职招聘表的dao
	 * @return
	 * @throws SQLException
	 */
	public Dao<HouseQzBean, Integer> getQzZpDao() throws SQLException {
		if (qzZpDao == null) {
			qzZpDao = DaoManager.createDao(connectionSource, HouseQzBean.class);
		}
		return qzZpDao;
	}
	
}
