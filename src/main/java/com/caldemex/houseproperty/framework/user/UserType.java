/*
 * Fixed set of nine user kinds, Guest through VIP5.
 */
package com.caldemex.houseproperty.framework.user;

public enum UserType {
	/**
	 * ordinal() follows this order, from Guest 0 to VIP5 8.
	 */
	Guest, User, Company, Employee, VIP1, VIP2, VIP3, VIP4, VIP5
}
