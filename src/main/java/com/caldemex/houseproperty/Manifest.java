/*
 * Holds the names of two custom permissions as string constants, so code can refer to them without
 * repeating the literals.
 */
package com.caldemex.houseproperty;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE = "com.caldemex.houseproperty.permission.JPUSH_MESSAGE";
    }
}
