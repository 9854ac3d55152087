/*
 * Holds one lottery history record: a numeric ID plus the lottery, title and time as text. Unlike
 * the response wrappers it has no base class, and its public fields can be set directly or through
 * the setters.
 */
package com.caldemex.houseproperty.framework.lottery;

public class LotteryHisBean {
    public int ID;
    public String Lottery;
    public String Title;
    public String Intime;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLottery() {
        return Lottery;
    }

    public void setLottery(String lottery) {
        Lottery = lottery;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIntime() {
        return Intime;
    }

    public void setIntime(String intime) {
        Intime = intime;
    }
}
