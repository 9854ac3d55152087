/*
 * Service for HouseQzBean rows on top of the generic ORMLite wrapper. Besides the 30-row fetch it
 * offers two filtered reads, one on the isQz column and one on isZp. Each builds a LIKE condition
 * against true and runs it through the shared dao.
 */
package com.caldemex.houseproperty.ui.sqlite.service;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.ui.sqlite.SqliteException;

import java.sql.SQLException;
import java.util.List;

public class QzHouseService extends AbstractService<HouseQzBean>{

	public QzHouseService(Dao<HouseQzBean, Integer> dao) {
		super(dao);
	}
	
	public List<HouseQzBean> selectAllData() {
		return queryAll();
	}

	public List<HouseQzBean> queryQz() {
		try {
			QueryBuilder<HouseQzBean, Integer> queryBuilder = dao.queryBuilder();
			// The column name is a literal and must name a mapped column, or ORMLite rejects it
			// while building the clause.
			queryBuilder.where().like("isQz",true);
			PreparedQuery<HouseQzBean> prepare = queryBuilder.prepare();
			return dao.query(prepare); 
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(), e);
		}
	}

	public List<HouseQzBean> queryZp() {
		try {
			QueryBuilder<HouseQzBean, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().like("isZp",true);
			PreparedQuery<HouseQzBean> prepare = queryBuilder.prepare();
			return dao.query(prepare); 
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(), e);
		}
	}
}
