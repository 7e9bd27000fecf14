// Stand-in for the ad service's InterstitialAd. It serves no ad here: every load fails with no fill,
// so isLoaded() stays false and child shows its toast instead.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(3); // no fill
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
