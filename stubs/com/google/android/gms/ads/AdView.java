// Stand-in for the AdMob SDK, which is not served here (an ad service, not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** A banner that shows nothing; it logs each request that it is given. */
public class AdView extends View {
    String adUnitId;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loadAd " + adUnitId + " " + request);
    }
}
