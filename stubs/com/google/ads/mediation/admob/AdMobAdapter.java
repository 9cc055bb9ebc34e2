// Stand-in for the AdMob SDK, which is not served here (an ad service, not rebuilt).
package com.google.ads.mediation.admob;

/** Names the AdMob network whose extras a request carries. */
public class AdMobAdapter {
}
