// Stand-in for the AdMob SDK, which is not served here (an ad service, not rebuilt).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/** An ad request: the network extras that it carries are logged when it is loaded. */
public class AdRequest {
    final Map<String, Bundle> extras;

    AdRequest(Map<String, Bundle> extras) {
        this.extras = extras;
    }

    @Override public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Bundle> entry : extras.entrySet()) {
            text.append(entry.getKey()).append(':');
            for (String key : entry.getValue().keySet()) {
                text.append(' ').append(key).append('=').append(entry.getValue().get(key));
            }
        }
        return "extras {" + text + "}";
    }

    public static class Builder {
        final Map<String, Bundle> extras = new LinkedHashMap<>();

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.put(adapterClass.getSimpleName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
