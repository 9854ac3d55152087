/*
 * Service for NewHouseBean rows on the generic ORMLite wrapper, adding only a fetch of up to 30
 * rows.
 */
package com.caldemex.houseproperty.ui.sqlite.service;

import com.j256.ormlite.dao.Dao;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;

import java.util.List;

public class NewHouseService extends AbstractService<NewHouseBean>{

	public NewHouseService(Dao<NewHouseBean, Integer> dao) {
		super(dao);
	}
	
	public List<NewHouseBean> selectAllData() {
		return queryAll();
	}

}
