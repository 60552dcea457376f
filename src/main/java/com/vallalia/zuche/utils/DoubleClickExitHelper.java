/*
 * Handles the back key for an Activity. The first press shows a toast and records its uptime, and
 * a second press within 2000 ms finishes the Activity. Other keys return false and are left
 * unhandled.
 */
package com.vallalia.zuche.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.vallalia.zuche.R;

/**
 * 两次返回键退出: 2秒内再按一次结束Activity
 */
public class DoubleClickExitHelper {

    private static final long EXIT_INTERVAL = 2000;

    private final Activity mActivity;
    /**
     * Starting at minus the interval puts the first press outside the window, even right after
     * boot.
     */
    private long mLastBackTime = -EXIT_INTERVAL;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        // For example, presses at 5000 and 6500 ms are 1500 apart, so the Activity finishes. A gap
        // of exactly 2000 only toasts again and resets the time.
        if (now - mLastBackTime < EXIT_INTERVAL) {
            mActivity.finish();
        } else {
            mLastBackTime = now;
            Toast.makeText(mActivity, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
