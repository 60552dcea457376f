package com.vallalia.zuche;

import android.app.Activity;

/**
 * 应用的Activity基类
 */
public class IZCBaseActivity extends Activity {

}
