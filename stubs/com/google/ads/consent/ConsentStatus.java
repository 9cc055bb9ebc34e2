// Stand-in for the Consent SDK, which is not served here (part of the ad service, not rebuilt).
package com.google.ads.consent;

/** The consent states reported: no choice is stored by the SDK here. */
public enum ConsentStatus {
    UNKNOWN
}
