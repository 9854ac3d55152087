package com.caldemex.houseproperty.framework.qzzp;

/**
 * 学历
 */
public class HouseXlBean {
}
