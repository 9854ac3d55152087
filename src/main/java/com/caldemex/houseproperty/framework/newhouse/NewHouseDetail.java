/*
 * Holds the full detail of one new housing development: its name and address, prices, sales and
 * period info, developer and property data, areas and rates, dates, remarks and its list of
 * showing time slots. Thirteen fields carry the ORMLite @DatabaseField annotation, so only those
 * are mapped to table columns, and the other fields have no column. Discount and OpenPrice start
 * as empty strings, and each of their setters handles empty input in its own way. All other text
 * fields stay null until they are set. Fields mix public and private access, so the public ones
 * can also be changed without going through their setters.
 */
package com.caldemex.houseproperty.framework.newhouse;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.kft.HouseNewDetailKftBean;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.List;

/**
 * 详情
 */
public class NewHouseDetail extends IRespone implements BaseColumns{
    /**
     * This is the local row key, which ORMLite generates in the column named by BaseColumns._ID.
     * It is separate from the server-side ID below and has no accessor in this class.
     */
    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    private int id;
    /**
     * This is the building ID as received. It is an ordinary column with no unique flag, so two
     * saved rows can hold the same ID.
     */
    @DatabaseField
    private String ID;//楼盘ID
    /**
     * Name, Address, Description, OpenPrice and Price are stored columns. No columnName is given
     * for them, so ORMLite names each column after its field.
     */
    @DatabaseField
    private String Name;
    @DatabaseField
    private String Address;
    @DatabaseField
    private String Description;
    /**
     * Starts as an empty string, so an unset opening price reads as empty rather than null; see
     * setOpenPrice.
     */
    @DatabaseField
    private String OpenPrice = "";// 开盘价格
    /**
     * Price is text that covers an average or a total figure, and nothing here converts it to a
     * number.
     */
    @DatabaseField
    private String Price;// 价格（均价/总价）

    /**
     * Period through Weixin are public and unmapped, so they can be read or written directly as
     * well as through their accessors.
     */
    public String Period;//开发期限
    public String TotalNumber;//总户数
    public String CurrentPeriod;//当前期数
    public String Situation;//销售情况
    public String Agent;//代理商
    public String WebSite;//网址
    public String Weixin;//微信

    /**
     * Contact, traffic and surrounding-area text are private and are not stored as columns.
     */
    private String Tel;//联系电话
    private String Traffic;//交通状况
    private String Facilities;//周边设施
    private String Supporting;//周围配套

    private String GreeningRate;//绿化率
    private String BuildingType;//产品类型
    private String PropertyType;//物业类型
    /**
     * Decoration is the only stored column in this block; the property details around it are
     * unmapped.
     */
    @DatabaseField
    private String Decoration;//装修状态
    private String License;//预售许可证
    private String Developers;//开发商（全名）
    private String VolumeRate;//容积率
    private String RoomRate;//房间率
    private String Spaces;//车位
    private String PropertyCompany;//物业公司
    private String PropertyCosts;//物业费用
    /**
     * Face through OpeningDate are stored columns. Y_face further down is not stored.
     */
    @DatabaseField
    private String Face;
    @DatabaseField
    private String Area;//面积
    @DatabaseField
    private String Household;//户型
    @DatabaseField
    private String DeliverDate;//交房日期
    @DatabaseField
    private String OpeningDate;//开盘日期
    /**
     * From Location onward every field is unmapped, including Showings and Property.
     */
    private String Location;//地理位置
    private String Content;//内容
    public String ParkingRate;//停车位
    public String Launched;
    public String AreaCovered;
    public String BuiltArea;
    public String Completion;
    public String ParkingLot;
    /**
     * Starts empty and keeps its current value whenever setDiscount receives input that
     * StringUtil.isEmptyString treats as empty.
     */
    public String Discount = "";
    public String  Remark;//备注
    public String  PriceRemark;//价格备注
    public String   Status;//房源状态
    public String   Sales;
    private String  SellAddress;
    private List<HouseNewDetailKftBean> Showings;//时段
    private String Y_face;
    public String getY_face() {
        return Y_face;
    }

    public void setY_face(String y_face) {
        Y_face = y_face;
    }

    public List<HouseNewDetailKftBean> getShowings() {
        return Showings;
    }

    public void setShowings(List<HouseNewDetailKftBean> showings) {
        Showings = showings;
    }

    public String getSellAddress() {
        return SellAddress;
    }

    public void setSellAddress(String sellAddress) {
        SellAddress = sellAddress;
    }

    public String getParkingLot() {
        return ParkingLot;
    }

    public void setParkingLot(String parkingLot) {
        ParkingLot = parkingLot;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPriceRemark() {
        return PriceRemark;
    }

    public void setPriceRemark(String priceRemark) {
        PriceRemark = priceRemark;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    /**
     * Returns the empty default until a value that is not empty is set, unless the public field is
     * assigned directly.
     */
    public String getDiscount() {
        return Discount;
    }

    /**
     * Empty input is ignored rather than clearing the field. For example, with Discount at "9折",
     * an empty value leaves "9折" in place, while the first value that is not empty replaces the
     * starting default.
     */
    public void setDiscount(String discount) {
        if (!StringUtil.isEmptyString(discount)) {
            Discount = discount;
        }
    }

    public String getFacilities() {
        return Facilities;
    }

    public void setFacilities(String facilities) {
        Facilities = facilities;
    }

    public String getOpenPrice() {
        return OpenPrice;
    }

    /**
     * Unlike setDiscount, empty input resets the field. For example, after setOpenPrice("8000"), a
     * value that StringUtil.isEmptyString treats as empty stores an empty string again.
     */
    public void setOpenPrice(String openPrice) {
        if (StringUtil.isEmptyString(openPrice)) {
            this.OpenPrice = "";
        } else {
            this.OpenPrice = openPrice;
        }
    }

    public String getSales() {
        return Sales;
    }

    public void setSales(String sales) {
        Sales = sales;
    }

    public String getLaunched() {
        return Launched;
    }

    public void setLaunched(String launched) {
        Launched = launched;
    }

    public String getCompletion() {
        return Completion;
    }

    public void setCompletion(String completion) {
        Completion = completion;
    }

    public String getParkingRate() {
        return ParkingRate;
    }

    public void setParkingRate(String parkingRate) {
        this.ParkingRate = parkingRate;
    }

    public String getAreaCovered() {
        return AreaCovered;
    }

    public void setAreaCovered(String areaCovered) {
        AreaCovered = areaCovered;
    }

    public String getBuiltArea() {
        return BuiltArea;
    }

    public void setBuiltArea(String builtArea) {
        BuiltArea = builtArea;
    }

    public String getPeriod() {
        return Period;
    }

    public void setPeriod(String period) {
        Period = period;
    }

    public String getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        TotalNumber = totalNumber;
    }

    public String getCurrentPeriod() {
        return CurrentPeriod;
    }

    public void setCurrentPeriod(String currentPeriod) {
        CurrentPeriod = currentPeriod;
    }

    public String getSituation() {
        return Situation;
    }

    public void setSituation(String situation) {
        Situation = situation;
    }

    public String getAgent() {
        return Agent;
    }

    public void setAgent(String agent) {
        Agent = agent;
    }

    public String getWebSite() {
        return WebSite;
    }

    public void setWebSite(String webSite) {
        WebSite = webSite;
    }

    public String getWeixin() {
        return Weixin;
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getBuildingType() {
        return BuildingType;
    }

    public void setBuildingType(String buildingType) {
        BuildingType = buildingType;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getOpeningDate() {
        return OpeningDate;
    }

    public void setOpeningDate(String openingDate) {
        OpeningDate = openingDate;
    }

    public String getDeliverDate() {
        return DeliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        DeliverDate = deliverDate;
    }

    public String getPropertyType() {
        return PropertyType;
    }

    public void setPropertyType(String propertyType) {
        PropertyType = propertyType;
    }

    public String getDecoration() {
        return Decoration;
    }

    public void setDecoration(String decoration) {
        Decoration = decoration;
    }

    public String getHousehold() {
        return Household;
    }

    public void setHousehold(String household) {
        Household = household;
    }

    public String getVolumeRate() {
        return VolumeRate;
    }

    public void setVolumeRate(String volumeRate) {
        VolumeRate = volumeRate;
    }

    public String getRoomRate() {
        return RoomRate;
    }

    public void setRoomRate(String roomRate) {
        RoomRate = roomRate;
    }

    public String getGreeningRate() {
        return GreeningRate;
    }

    public void setGreeningRate(String greeningRate) {
        GreeningRate = greeningRate;
    }

    public String getSpaces() {
        return Spaces;
    }

    public void setSpaces(String spaces) {
        Spaces = spaces;
    }

    /**
     * Reads the Property field declared at the end of the class; Java lets methods use a field
     * declared after them.
     */
    public String getProperty() {
        return Property;
    }

    public void setProperty(String property) {
        Property = property;
    }

    public String getDevelopers() {
        return Developers;
    }

    public void setDevelopers(String developers) {
        Developers = developers;
    }

    public String getPropertyCompany() {
        return PropertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        PropertyCompany = propertyCompany;
    }

    public String getPropertyCosts() {
        return PropertyCosts;
    }

    public void setPropertyCosts(String propertyCosts) {
        PropertyCosts = propertyCosts;
    }

    public String getLicense() {
        return License;
    }

    public void setLicense(String license) {
        License = license;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTraffic() {
        return Traffic;
    }

    public void setTraffic(String traffic) {
        Traffic = traffic;
    }

    public String getSupporting() {
        return Supporting;
    }

    public void setSupporting(String supporting) {
        Supporting = supporting;
    }

    /**
     * Private and unmapped, so within this class getProperty and setProperty are the only ways
     * other code reaches it.
     */
    private String Property;
}
