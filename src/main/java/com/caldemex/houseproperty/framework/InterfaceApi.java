/*
 * Declares an empty public class with no members.
 */
package com.caldemex.houseproperty.framework;

public class InterfaceApi {
}
