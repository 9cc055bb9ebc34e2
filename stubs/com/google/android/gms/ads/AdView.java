// Stand-in for the AdMob SDK, which is not served here (an ad service, not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** A banner that shows nothing; it logs each request that it is given, once its size and unit are set. */
public class AdView extends View {
    String adUnitId;
    AdSize adSize;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("A banner needs its size and its unit before a request");
        }
        Log.i("Ads", "banner loadAd " + adUnitId + " " + request);
    }
}
