package com.caldemex.houseproperty.framework;

/**
 * Destination of an advert tap; None means the tap leads nowhere.
 */
public enum HouseAdvertEnum {
	/**
	 * web链接
	 */
	Web,
	/**
	 * 新房
	 */
	House,
	/**
	 * 二手房
	 */
	Used,
	/**
	 * 租房
	 */
	Rent,
	/**
	 * 安居新闻
	 */
	News,
	/**
	 * 招聘
	 */
	Jobs,
	/**
	 * 物业公风司
	 */
	Offer,
	/**
	 * 返回BBS页面
	 */
	BBS,
	/**
	 * 跳转回置业顾问列表页
	 */
	Showings,
	/**
	 * 跳转到抽奖页
	 */
	Lottery,
	/**
	 * 没有跳转
	 */
	None,
	/**
	 * 点睛新闻
	 */
	NewsGroup
}
