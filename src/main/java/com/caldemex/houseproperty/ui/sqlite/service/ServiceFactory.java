/*
 * Lazily creates and caches one instance of each of the five house services. All of them share one
 * ORMLite DatabaseHelper, obtained from OpenHelperManager when the factory is built. getInstance
 * keeps a single static factory; release only clears that static reference, so the next
 * getInstance builds a new factory and looks up the helper again. Each getter creates its service
 * on first call. If the helper throws SQLException while supplying the Dao, the stack trace is
 * printed, null is returned and the next call retries.
 */
package com.caldemex.houseproperty.ui.sqlite.service;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.caldemex.houseproperty.ui.sqlite.DatabaseHelper;

import java.sql.SQLException;

public class ServiceFactory {
	
	private DatabaseHelper mHelper;
	private static  ServiceFactory mFactory;
	private NewHouseService newHouseService;
	private ZfHouseService zfService;
	private EsfHouseService esfService;
	private HouseZxService zxService;
	private QzHouseService mQzHouseService;
	
	private ServiceFactory(Context context){
		mHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}
	
	public void release(){
		mFactory = null;
	}
	
	public static ServiceFactory getInstance(Context context){
		// Only the context passed on the first call after creation or release is used; later
		// contexts are ignored.
		if(mFactory==null){
			mFactory =new ServiceFactory(context);
		}
		return mFactory;
		
	}
	

	public NewHouseService getMNewHouseService(){
		if(newHouseService==null){
			try {
				newHouseService = new NewHouseService(mHelper.getNewHouseDao());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return 	newHouseService;
	}

	
	public EsfHouseService getEsfHouseService() {
		if(esfService==null){
			try {
				esfService = new EsfHouseService(mHelper.getEsfHouselDao());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return esfService;
	}

	public ZfHouseService getZfHouseService() {
		if(zfService==null){
			try {
				zfService = new ZfHouseService(mHelper.getZfHouseDaoDao());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return zfService;
	}

	public HouseZxService getHouseZxService() {
		if(zxService==null){
			try {
				zxService = new HouseZxService(mHelper.getZxDaoDao());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return zxService;
	}


	public QzHouseService getHouseQzService() {
		if(mQzHouseService==null){
			try {
				mQzHouseService = new QzHouseService(mHelper.getQzZpDao());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return mQzHouseService;
	}
	
	
	
}
