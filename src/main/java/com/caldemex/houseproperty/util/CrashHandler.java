package com.caldemex.houseproperty.util;

/**
 * 崩溃处理。应用只持有一个字段，未启用。
 */
public class CrashHandler {
}
