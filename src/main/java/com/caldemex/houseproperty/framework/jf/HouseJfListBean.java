/*
 * One entry of the points detail: a Remark, an Amount and an Intime string.
 */
package com.caldemex.houseproperty.framework.jf;

/**
 * 积分明细项
 */
public class HouseJfListBean {

	private String Remark;
	/**
	 * A float, so amounts such as 0.1 are held approximately, unlike the int Amount in
	 * HouseJfZsBean.
	 */
	private float Amount;
	private String Intime;

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public float getAmount() {
		return Amount;
	}

	public void setAmount(float amount) {
		Amount = amount;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

}
