/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.vallalia.zuche.library.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "zuche";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
