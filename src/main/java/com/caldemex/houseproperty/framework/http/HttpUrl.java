/*
 * Endpoint addresses are built once, at class load, by appending fixed paths to PATH, so they all
 * move together when the server changes.
 */
package com.caldemex.houseproperty.framework.http;

/**
 * 服务器地址。PATH 是唯一的服务器设置（系统属性 houseproperty.server），默认指向本机。
 */
public class HttpUrl {
	/**
	 * Read from the system property when the class initialises; setting the property afterwards
	 * changes nothing, because every field below is computed once.
	 */
	public static final String PATH = System.getProperty("houseproperty.server", "http://localhost:8090");

	public static final String mGg = PATH + "/api/Advert";
	public static final String mArea = PATH + "/api/Area";
	public static final String mDictionary = PATH + "/api/Dictionary";
	public static final String mZxItem = PATH + "/api/News";
	public static final String mZxGroup = PATH + "/api/NewsGroup";
	/**
	 * Shares mZxItem's path but ends in a slash, so an id is expected after it, e.g.
	 * updateZxTwDetail + "42".
	 */
	public static final String updateZxTwDetail = PATH + "/api/News/";
	public static final String mNewHouse = PATH + "/api/House";
	public static final String updateNewHouses = PATH + "/api/HouseMode";
	public static final String mNewHouseHx = PATH + "/api/HouseType";
	public static final String mHouseDy = PATH + "/api/HouseDynamic";
	public static final String mPhoto = PATH + "/api/Photo";
	public static final String mSortPic = PATH + "/api/Picture";
	public static final String mKftList = PATH + "/api/Showings";
	public static final String mKftXz = PATH + "/api/ShowingsNotice";
	public static final String mKftLc = PATH + "/api/ShowingsProcess";
	public static final String mKftMz = PATH + "/api/ShowingsDisclaimer";
	public static final String mEsHouse = PATH + "/api/Used";
	/**
	 * Also a slash-ended prefix that awaits an id.
	 */
	public static final String updateRefresh = PATH + "/api/UsedRefresh/";
	/**
	 * Shares mDictionary's path but ends in ?key=, so callers append the dictionary key; the value
	 * is not URL-encoded here.
	 */
	public static final String updateDicEsf = PATH + "/api/Dictionary?key=";
	public static final String updateMore = PATH + "/api/More";
	public static final String updateRecommedEsf = PATH + "/api/RecommendUsed";
	public static final String updateRecommedZf = PATH + "/api/RecommendRent";
	/**
	 * This and mZpList end in a slash, so a path segment is expected after them.
	 */
	public static final String mQzList = PATH + "/api/Jobs/";
	public static final String mZpList = PATH + "/api/Offer/";
	public static final String mXueLi = PATH + "/api/Education";
	public static final String mBbsArea = PATH + "/api/Forum";
	public static final String mBbsSub1 = PATH + "/api/Subject";
	public static final String mBbsPl = PATH + "/api/Reply";
	public static final String mAddFav = PATH + "/api/Favorite";
	public static final String mAddPl = PATH + "/api/Comment";
	public static final String mJf = PATH + "/api/Integral";
	public static final String mMyXX = PATH + "/api/Message";
	public static final String mUser = PATH + "/api/User";
	public static final String mUserLogin = PATH + "/api/Login";
	public static final String mUserForget = PATH + "/api/Forget";
	public static final String mOAuth = PATH + "/api/OAuth";
	public static final String mLottery = PATH + "/api/Lottery";
	/**
	 * Ends in ?userID=, so the user id is appended as the query value.
	 */
	public static final String mHisLottery = PATH + "/api/LotteryHistory?userID=";
	public static final String mDk = PATH + "/api/Loan";
	public static final String mAbort = PATH + "/api/About";
	public static final String mShared = PATH + "/api/Share";
	public static final String mUpdate = PATH + "/api/Update";
}
