package com.caldemex.houseproperty.framework.user;

/**
 * 我的新房
 */
public class MyNewHouseBean {
}
