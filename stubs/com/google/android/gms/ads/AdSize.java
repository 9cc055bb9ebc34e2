// Stand-in for the AdMob SDK, which is not served here (an ad service, not rebuilt).
package com.google.android.gms.ads;

/** Banner sizes. */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
