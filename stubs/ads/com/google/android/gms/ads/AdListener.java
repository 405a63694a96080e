// Stand-in for the ad SDK's listener of ad events (stubs/, see README): the stand-in's ads never
// load, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
