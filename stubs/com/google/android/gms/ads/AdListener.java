// Stand-in for the ad service's AdListener: the callbacks that child overrides. No ad SDK is served here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
