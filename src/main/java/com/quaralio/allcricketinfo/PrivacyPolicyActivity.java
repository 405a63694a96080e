/*
 * Displays the privacy policy HTML bundled in the app's assets in a WebView, loaded once on
 * creation; pressing back finishes the activity.
 */
package com.quaralio.allcricketinfo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends Activity {
    WebView wvPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        wvPrivacy = findViewById(R.id.wvPrivacy);
        wvPrivacy.loadUrl("file:///android_asset/PrivacyPolicyCricket.htm");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
