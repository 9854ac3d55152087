/*
 * Wraps a response whose data is a list of purchase-event entries; the list holds null unless it
 * is set.
 */
package com.caldemex.houseproperty.framework.kft;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 一抢抢房列表
 */
public class HouseKftList extends IRespone {
  private List<HouseKftListBean> data;

    public List<HouseKftListBean> getData() {
        return data;
    }

    public void setData(List<HouseKftListBean> data) {
        this.data = data;
    }
}
