/*
 * Base address that RetrofitClient puts in front of relative service paths.
 */
package com.vallalia.zuche.constant;

public class Constants {

    public static final String URL = "http://www.yidianzixun.com/";

}
