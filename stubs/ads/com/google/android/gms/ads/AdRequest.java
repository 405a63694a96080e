// Stand-in for the ad SDK's request (stubs/, see README): carries nothing. No ad network is called.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
