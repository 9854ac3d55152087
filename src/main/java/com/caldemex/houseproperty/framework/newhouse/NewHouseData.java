/*
 * Wraps a response whose data is a list of new-house entries; the list holds null unless it is
 * set.
 */
package com.caldemex.houseproperty.framework.newhouse;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class NewHouseData extends IRespone {
    private List<NewHouseBean> data;

    public List<NewHouseBean> getData() {
        return data;
    }

    public void setData(List<NewHouseBean> data) {
        this.data = data;
    }
}
