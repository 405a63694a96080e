/*
 * Shows the about screen and requests a banner ad only when CheckNetwork reports the device
 * online; when offline it skips the ad and shows a short toast instead.
 */
package com.quaralio.allcricketinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class About extends Activity {

    AdView adView;
    AdRequest adRequest;
    CheckNetwork checkNetwork = new CheckNetwork();
    public Boolean isInternet_available = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);

        adView = findViewById(R.id.adView);
        // Connectivity is checked once, when the screen is created, so the ad is never retried
        // later.
        isInternet_available = checkNetwork.isOnline(getApplicationContext());

        if (isInternet_available) {
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            Toast.makeText(getApplication(), "Please check network connection", Toast.LENGTH_SHORT).show();
        }

    }
}
