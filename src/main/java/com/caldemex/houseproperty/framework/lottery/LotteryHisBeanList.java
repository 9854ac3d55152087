/*
 * Wraps a response whose data is a list of lottery history records; the list holds null unless it
 * is set.
 */
package com.caldemex.houseproperty.framework.lottery;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class LotteryHisBeanList extends IRespone {
    private List<LotteryHisBean> data;

    public List<LotteryHisBean> getData() {
        return data;
    }

    public void setData(List<LotteryHisBean> data) {
        this.data = data;
    }
}
