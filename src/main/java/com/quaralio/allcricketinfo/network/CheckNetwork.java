/*
 * Stateless check: create one and pass any Context, and the ConnectivityManager system service is
 * fetched from it on each call.
 */
package com.quaralio.allcricketinfo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used by every screen before it loads ads or requests the feed.
 */
public class CheckNetwork {

    /**
     * True when the ConnectivityManager's active network is connected.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, so the answer is false rather than an
        // exception.
        return info != null && info.isConnected();
    }
}
