/*
 * Carries one person's sign-up for an open showing slot as plain text: the user, the slot, the
 * person's name, a contact and a mobile number. Every field is public, so writing a field directly
 * and calling its setter change the same value.
 */
package com.caldemex.houseproperty.framework.kft;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 抢购报名
 *  UserID：用户ID
 *  ShowingsID：开放时段ID
 *  People：姓名
 *  Contact：联系方式
 *  Mobile：手机号
 */
public class HouseKftBm extends IEntity{
    public String  ShowingsID;//开放时段ID
    public String  People;//报名人名称
    public String  Mobile;//手机号码
    public String  Contact;//联系方式
    /**
     * No field is checked, trimmed or defaulted when set, so an unset value reads as null.
     */
    public String  UserID;//用户ID

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPeople() {
        return People;
    }

    public void setPeople(String people) {
        People = people;
    }

    public String getShowingsID() {
        return ShowingsID;
    }

    public void setShowingsID(String showingsID) {
        ShowingsID = showingsID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
