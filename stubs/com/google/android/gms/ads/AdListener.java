// Stand-in for the AdMob SDK, which is not served here (an ad service, not rebuilt).
package com.google.android.gms.ads;

/** Receives what happens to an ad. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
