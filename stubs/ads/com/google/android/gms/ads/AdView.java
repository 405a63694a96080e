// Stand-in for the ad SDK's banner view (stubs/, see README): a plain empty View that layouts can
// declare; loadAd only takes the request. No ad network is called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * loadAd does nothing here, so no banner is fetched or shown, unlike the Mobile Ads SDK, whose
     * loadAd starts loading one.
     */
    public void loadAd(AdRequest request) {
    }
}
