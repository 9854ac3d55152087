/*
 * Service for ZfHouseBean rows on the generic ORMLite wrapper, adding only a fetch of up to 30
 * rows.
 */
package com.caldemex.houseproperty.ui.sqlite.service;

import com.j256.ormlite.dao.Dao;
import com.caldemex.houseproperty.framework.zf.ZfHouseBean;

import java.util.List;

public class ZfHouseService extends AbstractService<ZfHouseBean>{

	public ZfHouseService(Dao<ZfHouseBean, Integer> dao) {
		super(dao);
	}

	public List<ZfHouseBean> selectAllData() {
		return queryAll();
	}

}
