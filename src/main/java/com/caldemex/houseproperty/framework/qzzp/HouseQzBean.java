/*
 * ORMLite-persisted record holding a job name, a person name, Life and Intime text, integer State
 * and Number values, and two boolean flags, isQz and isZp. ORMLite maps each @DatabaseField to a
 * column of a table named after the class by default. The getters and setters read and write the
 * fields directly, with no checks.
 */
package com.caldemex.houseproperty.framework.qzzp;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class HouseQzBean implements BaseColumns {
	@DatabaseField(generatedId = true, columnName = _ID)
	private int id;

	@DatabaseField
	private String ID;

	@DatabaseField
	private String JobName;

	@DatabaseField
	private String Name;

	@DatabaseField
	private String Life;

	@DatabaseField
	private String Intime;

	@DatabaseField
	private int State;

		
	/**
	 * A freshly constructed bean holds -1 here until setNumber or an ORMLite load replaces it,
	 * while State starts at 0.
	 */
	@DatabaseField
	private int Number = -1;
	
	/**
	 * isQz and isZp are independent columns; nothing here prevents both from being true at once.
	 */
	@DatabaseField
	private boolean isQz;
	
	@DatabaseField
	private boolean isZp;

	public boolean isQz() {
		return isQz;
	}

	public void setQz(boolean isQz) {
		this.isQz = isQz;
	}

	public boolean isZp() {
		return isZp;
	}

	public void setZp(boolean isZp) {
		this.isZp = isZp;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getNumber() {
		return Number;
	}

	public void setNumber(int number) {
		Number = number;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		JobName = jobName;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLife() {
		return Life;
	}

	public void setLife(String life) {
		Life = life;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

}
