package com.caldemex.houseproperty.adapter;

/**
 * 一个抽象的基类VIEW
 * 
 * 
 */
public abstract class HolderView {
}
