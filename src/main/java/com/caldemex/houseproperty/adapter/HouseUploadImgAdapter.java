/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.caldemex.houseproperty.adapter;

public class HouseUploadImgAdapter{

}
