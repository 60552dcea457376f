/*
 * Reports whether a string is null or has zero length.
 */
package com.vallalia.zuche.utils;

public class StringUtil {

    public static boolean strIsEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
