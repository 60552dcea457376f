/*
 * Loads a start address taken from the intent, from either the "url" extra or a deep-link URI. The
 * address is used only if it is an https address on a vallalia.com or ctrip.com host; otherwise
 * the fixed home page loads.
 */
package com.vallalia.zuche;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.vallalia.zuche.utils.StringUtil;

import java.net.URLDecoder;

public class MainActivity extends BaseWebActivity {
    private final String mHomeUrl = "https://zuche.vallalia.com/h5/isd?sf=14404";

    private final String myUrl = "https://m.ctrip.com/webapp/cars/izuche/myizc?popup=close&autoawaken=close";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadWeb();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Uri uri = getIntent().getData();
        if (uri != null && !getIntent().hasExtra("url")) {
            try {
                mUrl = URLDecoder.decode(uri.toString().replace("qunarzuche://ctrip.com/home?url=", ""));
            } catch (Exception e) {
                e.printStackTrace();
                mUrl = "";
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because getIntentData reads getIntent().
        setIntent(intent);
        getIntentData();
        loadWeb();
    }

    private void loadWeb() {
        if (StringUtil.strIsEmpty(mUrl) || !mUrl.matches("https://([\\w-]+\\.)*(vallalia|ctrip)\\.com([/?#].*)?")) {
            loadUrl(mHomeUrl);
        } else {
            loadUrl(mUrl);
        }
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        return super.overrideUrlLoading(view, url);
    }


}
