/*
 * Album record with ID, Name, Face and Link text, an int Count and a Panorama flag; Count reads 0
 * and Panorama false until set.
 */
package com.caldemex.houseproperty.framework.img;

/**
 * 相册
 */
public class ImageGroupBean {

	private String ID;
	private String Name;
	private String Face;
	private String Link;
	private int Count;
	/**
	 * The only boolean field; its getter uses the is-prefix form, isPanorama.
	 */
	private boolean Panorama;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public boolean isPanorama() {
		return Panorama;
	}

	public void setPanorama(boolean panorama) {
		Panorama = panorama;
	}

}
