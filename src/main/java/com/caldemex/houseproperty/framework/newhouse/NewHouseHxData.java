/*
 * Wraps a response whose data is a list of NewHouseHxBean entries; the list holds null unless
 * setData runs.
 */
package com.caldemex.houseproperty.framework.newhouse;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class NewHouseHxData extends IRespone {
    private List<NewHouseHxBean> data;

    public List<NewHouseHxBean> getData() {
        return data;
    }

    public void setData(List<NewHouseHxBean> data) {
        this.data = data;
    }
}
