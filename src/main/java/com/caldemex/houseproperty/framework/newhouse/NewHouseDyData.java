/*
 * Wraps a response whose data is a list of NewHouseDyBean entries; the list holds null unless
 * setData runs.
 */
package com.caldemex.houseproperty.framework.newhouse;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class NewHouseDyData extends IRespone {
    private List<NewHouseDyBean> data;

    public List<NewHouseDyBean> getData() {
        return data;
    }

    public void setData(List<NewHouseDyBean> data) {
        this.data = data;
    }
}
