/*
 * Orders cities by their Cname letter. An entry whose Cname is "@" sorts before all others, and
 * one whose Cname is "#" sorts after all others; every other pair uses plain string order.
 */
package com.caldemex.houseproperty.ui.custorm.sortlistview;

import com.caldemex.houseproperty.framework.city.CityNameBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityNameBean> {
	@Override
	public int compare(CityNameBean o1, CityNameBean o2) {
		if (o1.getCname().equals("@") || o2.getCname().equals("#")) {
			return -1;
		} else if (o1.getCname().equals("#") || o2.getCname().equals("@")) {
			return 1;
		} else {
			return o1.getCname().compareTo(o2.getCname());
		}
	}

}
