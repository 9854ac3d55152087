/*
 * Describes one purchase event in a list: its identity, banner, introduction, sale tag, price,
 * hotline, end time, join count, a joined flag, an ended flag and the houses it offers. All fields
 * are private and are reached only through the accessors. The class extends the same response base
 * as the list wrapper that holds it.
 */
package com.caldemex.houseproperty.framework.kft;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseKftListBean extends IRespone {
    private String                  ID;//抢购会ID
    private String                  Title;//抢购会标题
    private String                  Banner;//头图
    private String                  Introduction;//简介
    private String                  OnSale    ;//热销或折扣
    /**
     * Join count is the only numeric field here, and it reads 0 if it is never set.
     */
    private int                     JoinCount    ;//参加人数
    /**
     * End time and price stay as raw text, and nothing here parses them or compares them.
     */
    private String                   EndTime    ;//结束时间
    private String                   Price    ;//价格
    private String                   Hotline    ;//咨询热线
    private boolean                 IsJoin;//是否参与
    /**
     * Both booleans default to false. Their getters are named isIsFlag and isIsJoin because the
     * field names already start with Is.
     */
    private boolean                 IsFlag;//是否结束
    /**
     * These are the houses offered in this event, and the list holds null unless it is set.
     */
    private List<HouseKftListItem>  House;//房源

    public boolean isIsFlag() {
        return IsFlag;
    }

    public void setIsFlag(boolean isFlag) {
        IsFlag = isFlag;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getHotline() {
        return Hotline;
    }

    public void setHotline(String hotline) {
        Hotline = hotline;
    }

    public boolean isIsJoin() {
        return IsJoin;
    }

    public void setIsJoin(boolean isJoin) {
        IsJoin = isJoin;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getOnSale() {
        return OnSale;
    }

    public void setOnSale(String onSale) {
        OnSale = onSale;
    }

    public int getJoinCount() {
        return JoinCount;
    }

    public void setJoinCount(int joinCount) {
        JoinCount = joinCount;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public List<HouseKftListItem> getHouse() {
        return House;
    }

    public void setHouse(List<HouseKftListItem> house) {
        House = house;
    }
}
