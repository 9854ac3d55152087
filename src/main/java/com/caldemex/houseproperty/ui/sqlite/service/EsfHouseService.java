/*
 * Service for EsfHouseBean rows on the generic ORMLite wrapper, adding only a fetch of up to 30
 * rows.
 */
package com.caldemex.houseproperty.ui.sqlite.service;

import com.j256.ormlite.dao.Dao;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;

import java.util.List;

public class EsfHouseService extends AbstractService<EsfHouseBean>{

	public EsfHouseService(Dao<EsfHouseBean, Integer> dao) {
		super(dao);
	}

	public List<EsfHouseBean> selectAllData() {
		return queryAll();
	}

}
