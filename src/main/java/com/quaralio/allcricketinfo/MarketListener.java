/*
 * Handles the Update button of MainActivity's update offer: it closes that activity's loading
 * dialog, then opens the app's store listing with a market: view intent.
 */
package com.quaralio.allcricketinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MarketListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        activity.progressDialog.dismiss();
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri
                        .parse("market://details?id=com.example.allcricketinfo"));
        activity.startActivity(goToMarket);
    }
}
