/*
 * Keeps the app's user and settings values in one shared key-value store behind a lazily created
 * singleton. getInstance must run first: it builds the SecurePreferences object from the
 * application instance and stores it in a static field that every accessor reads. Each value has a
 * setter that writes one key and commits at once, and a getter that reads the same key with a
 * fixed default when the key is absent.
 */
package com.caldemex.houseproperty.util.sharepreferences;

import android.content.SharedPreferences;

import com.caldemex.houseproperty.ui.HousePropertyApplication;

public class SharedPreferencesUtil {

	/**
	 * Both statics start null. The first getInstance call fills them, and after that every caller
	 * in the process shares them.
	 */
	private static SharedPreferencesUtil mSharedPreferencesUtil;
	private static SharedPreferences mSharedPreferences;
	private static final String SETTINGS = "Settings";

	private SharedPreferencesUtil() {
	};

	/**
	 * Each field is checked separately, so the store is created on the first call even if the
	 * singleton already exists. Because the constructor is private, this is the only way to get an
	 * instance.
	 */
	public static SharedPreferencesUtil getInstance() {
		if (mSharedPreferencesUtil == null) {
			mSharedPreferencesUtil = new SharedPreferencesUtil();
		}
		if (mSharedPreferences == null) {
			mSharedPreferences = new SecurePreferences(HousePropertyApplication.getInstance());
		}
		return mSharedPreferencesUtil;
	}

	public void setTextSize(int textSize) {
		// commit writes to storage synchronously on the calling thread and returns a success flag,
		// which every setter here discards.
		mSharedPreferences.edit().putInt("textsize", textSize).commit();
	}

	public int getTextSize() {
		// Returns 1 when no size has been saved yet.
		return mSharedPreferences.getInt("textsize", 1);
	}

	public void setToken(String token) {
		mSharedPreferences.edit().putString("token", token).commit();
	}

	public String getToken() {
		return mSharedPreferences.getString("token", "");
	}

	public void setCityName(String cityname) {
		mSharedPreferences.edit().putString("cityname", cityname).commit();
	}

	public String getCityName() {
		// Falls back to a fixed city name, while getCityId below falls back to "-1". Until both
		// setters have run, the two defaults need not describe the same city.
		return mSharedPreferences.getString("cityname", "赣州市");
	}
	
	
	public String getCityId(){
		return mSharedPreferences.getString("cityId", "-1");
	}
	
	public void setCityId(String cityId){		
		mSharedPreferences.edit().putString("cityId", cityId).commit();
	}

	public void setName(String name) {
		mSharedPreferences.edit().putString("name", name).commit();
	}

	public String getName() {
		return mSharedPreferences.getString("name", "");
	}

	public void setUserId(String userid) {
		mSharedPreferences.edit().putString("userid", userid).commit();
	}

	public String getUserId() {
		// Defaults to "0" rather than to an empty string as name and token do.
		return mSharedPreferences.getString("userid", "0");
	}

	public void setIsLogin(boolean lslogin) {
		mSharedPreferences.edit().putBoolean("lslogin", lslogin).commit();
	}

	public boolean getIsLogin() {
		return mSharedPreferences.getBoolean("lslogin", false);
	}

	public void setAutoLogin(boolean AutoLogin) {
		mSharedPreferences.edit().putBoolean("AutoLogin", AutoLogin).commit();
	}

	public boolean getAutoLogin() {
		// AutoLogin, Keep and jpush default to true when unset; every other boolean here defaults
		// to false.
		return mSharedPreferences.getBoolean("AutoLogin", true);
	}

	/**
	 * 保存登录
	 * 
	 * @param keep
	 */
	public void setKeepLogin(boolean keep) {
		mSharedPreferences.edit().putBoolean("Keep", keep).commit();
	}

	public boolean getKeepLogin() {
		return mSharedPreferences.getBoolean("Keep", true);
	}

	public void setPwd(String pwd) {
		mSharedPreferences.edit().putString("pwd", pwd).commit();
	}

	public String getPwd() {
		return mSharedPreferences.getString("pwd", "");
	}

	public void setModlie(String modlie) {
		mSharedPreferences.edit().putString("modlie", modlie).commit();
	}

	public String getModlie() {
		return mSharedPreferences.getString("modlie", "");
	}

	public void setFace(String face) {
		mSharedPreferences.edit().putString("face", face).commit();
	}

	public String getFace() {
		return mSharedPreferences.getString("face", "");
	}

	public void setIntegralCount(int IntegralCount) {
		mSharedPreferences.edit().putInt("IntegralCount", IntegralCount)
				.commit();
	}

	public int getIntegralCount() {
		return mSharedPreferences.getInt("IntegralCount", 0);
	}

	public void setNewsCount(int NewsCount) {
		mSharedPreferences.edit().putInt("NewsCount", NewsCount).commit();
	}

	public int getNewsCount() {
		return mSharedPreferences.getInt("NewsCount", 0);
	}

	public void setGender(int gen) {
		mSharedPreferences.edit().putInt("gender", gen).commit();
	}

	public int getGender() {
		return mSharedPreferences.getInt("gender", 0);
	}

	public void setJpush(boolean bool) {
		mSharedPreferences.edit().putBoolean("jpush", bool).commit();
	}

	public boolean getJpush() {
		return mSharedPreferences.getBoolean("jpush", true);
	}

	public void setUserAuth(int user) {
		mSharedPreferences.edit().putInt("user", user).commit();
	}

	public int getUserAuth() {
		return mSharedPreferences.getInt("user", 0);
	}

	public void setWelPic(String pic) {
		mSharedPreferences.edit().putString("pic", pic).commit();
	}

	public String getWelPic() {
		return mSharedPreferences.getString("pic", "");
	}

	public void setHouseFull(String pic) {
		// The key "hosue_full" is spelled the same way in getHouseFull, so the two must change
		// together if the key is edited.
		mSharedPreferences.edit().putString("hosue_full", pic).commit();
	}

	public String getHouseFull() {
		return mSharedPreferences.getString("hosue_full", "");
	}

	public void setUserType(String usertype) {
		mSharedPreferences.edit().putString("usertype", usertype).commit();
	}

	public String getUserType() {
		return mSharedPreferences.getString("usertype", "");
	}
	
	public void setIsAddShortCut(boolean bool){
		mSharedPreferences.edit().putBoolean("addShort", bool).commit();
	}
	
	public boolean getIsAddShortCut(){
		return mSharedPreferences.getBoolean("addShort", false);
	}
	
	public void setFirstStart(boolean bool){
		mSharedPreferences.edit().putBoolean("first_start",bool).commit();
	}
	public boolean getFirstStart(){
		// A fresh install reads false here until setFirstStart(true) has been called.
		return mSharedPreferences.getBoolean("first_start", false);
	}

}
