/*
 * Service for HouseZxItemBean rows on top of the generic ORMLite wrapper. Besides the 30-row fetch
 * it offers two filtered reads, one on the isJj column and one on isNews. Each builds a LIKE
 * condition against true and runs it through the shared dao.
 */
package com.caldemex.houseproperty.ui.sqlite.service;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.ui.sqlite.SqliteException;

import java.sql.SQLException;
import java.util.List;

public class HouseZxService extends AbstractService<HouseZxItemBean>{

	public HouseZxService(Dao<HouseZxItemBean, Integer> dao) {
		super(dao);
	}

	public List<HouseZxItemBean> selectAllData() {
		return queryAll();
	}

	public List<HouseZxItemBean> queryJj() {
		try {
			QueryBuilder<HouseZxItemBean, Integer> queryBuilder = dao.queryBuilder();
			// The column name is a literal and must name a mapped column, or ORMLite rejects it
			// while building the clause.
			queryBuilder.where().like("isJj",true);
			PreparedQuery<HouseZxItemBean> prepare = queryBuilder.prepare();
			return dao.query(prepare); 
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(), e);
		}
	}
	
	public List<HouseZxItemBean> queryNews() {
		try {
			QueryBuilder<HouseZxItemBean, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().like("isNews",true);
			PreparedQuery<HouseZxItemBean> prepare = queryBuilder.prepare();
			return dao.query(prepare); 
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(), e);
		}
	}

	

}
