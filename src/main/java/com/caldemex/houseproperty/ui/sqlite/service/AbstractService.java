/*
 * Wraps an ORMLite Dao keyed by Integer with column-based insert, update, query and delete helpers
 * for one entity type T, and subclasses add their own queries on the same dao. Each method logs a
 * checked SQLException and rethrows it as an unchecked SqliteException, so callers need no try
 * blocks. update looks up an existing row by a column value, copies that row's id onto the new
 * object and updates it, or falls back to a plain insert when nothing matches. The guarded insert
 * checks querIsExits first.
 */
package com.caldemex.houseproperty.ui.sqlite.service;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.caldemex.houseproperty.ui.sqlite.SqliteException;

import java.sql.SQLException;
import java.util.List;

public abstract class AbstractService<T> {
	
	/**
	 * Assigned by the constructor; subclasses read it to build their own queries.
	 */
	public Dao<T, Integer> dao;
	
	public AbstractService(Dao<T, Integer> dao){
		this.dao = dao;
	}
	public int insert(T t,String clunm,String value){
		try {
			// Returns 0 without writing when any row already holds value in column clunm;
			// otherwise it returns 1 when createIfNotExists yields an object, else 0.
			if(querIsExits(clunm, value)){
				return 0;
			}
			return dao.createIfNotExists(t)==null?0:1;
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage()+0);
			throw new SqliteException(e.getMessage(),e);
		}
	}
	
	/**
	 * Failures here are logged and rethrown as SqliteException, like the other methods.
	 */
	protected int insert(T t){
		int b=0;
		try {
		 b=dao.create(t);
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(),e);
		}
		return b;
	
	}
	
	public  int update(T t,String queryColumn, String value){
		try {
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			List<T> temp = queryBuilder.where().eq(queryColumn, value).query();
			// On a match the first row's id is copied onto t, so dao.update rewrites that stored
			// row rather than using t's own id; the cast assumes the Dao is a BaseDaoImpl.
			if(temp!=null&&temp.size()>0){
				((BaseDaoImpl<T, Integer>) dao).getTableInfo().getIdField().assignField(t, dao.extractId(temp.get(0)), false, null);
				return dao.update(t);
			}else{
				// No match: t is created as a new row and the method falls through to return 0,
				// whatever create reported.
				insert(t);
			}
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(), e);
		}
		return 0;
	}
	

	public List<T> queryAll(){
		try {
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			// Returns at most 30 rows, in no explicit order, since no orderBy is set.
			return queryBuilder.limit(30l).query();
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(), e);
		}
	}

	
	public List<T> query(String queryColumn, boolean value){
		try {
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			// Builds a LIKE condition that compares the column with the boolean value; unlike
			// queryAll, the result has no row limit.
			queryBuilder.where().like(queryColumn, value);
			PreparedQuery<T> prepare = queryBuilder.prepare();
			return dao.query(prepare); 
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(), e);
		}
	}
	
	/**
	 * 判断是否存在
	 */
	public boolean querIsExits(String queryColumn,String fid){
		try {
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq(queryColumn, fid);
			List<T> result= dao.query(queryBuilder.prepare());
            // Any matching row, duplicates included, counts as present.
            return (result!=null&&result.size()>0);
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(), e);
		}
	}
	
	/**
	 * 删除
	 * @param queryColumn 列名
	 * @param value  列名的值
	 * @throws SqliteException
	 */
	public int delete(String queryColumn,String value)throws SqliteException{
		try {
			DeleteBuilder<T, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq(queryColumn, value);
			return dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(),e);
		}
	}
	/**
	 * 删除全部
	 * @throws SqliteException
	 */
	public int deleteAll()throws SqliteException{
		try {
			DeleteBuilder<T, Integer> deleteBuilder = dao.deleteBuilder();
			// With no where clause, the prepared delete removes every row of the table and returns
			// the count deleted.
			return dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(),e);
		}
	}
	
	/**
	 * 根据id查询
	 * @param _id
	 * @throws SqliteException 
	 */
	public T query(int _id) throws SqliteException{
		try {
			// queryForId gives null when no row has this id.
			return dao.queryForId(_id);
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(),e);
		}
	}

	public int delete(Integer _id) {
		try {
			// Returns the number of rows removed, 0 when the id is absent.
			return dao.deleteById(_id);
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage());
			throw new SqliteException(e.getMessage(),e);
		}
	}
	
}
