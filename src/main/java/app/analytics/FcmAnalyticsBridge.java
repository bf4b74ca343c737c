/*
 * Forwards analytics events and notification values, tagged with the origin "fcm", to the
 * measurement object. It first drops any event that EventFilter excludes by origin, by event name
 * or by parameter key, and it tags "_cmp" events with a "_cis" value before passing them on.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.ads.ij2;
import com.google.android.gms.internal.measurement.h2_2;
import com.google.android.gms.internal.measurement.w1_2;
import com.google.android.gms.internal.measurement.x1_2;

import eventfilter.EventFilter;

import java.util.concurrent.ConcurrentHashMap;

import s4.l_2;

public final class FcmAnalyticsBridge implements AnalyticsEventListener {
    public static volatile FcmAnalyticsBridge instance;
    public final ij2 measurement;

    @Override
    public final void logEvent(String name, Bundle bundle) {
        if (EventFilter.excludedOrigins.contains("fcm")) {
            return;
        }
        if (EventFilter.excludedEvents.contains(name)) {
            return;
        }
        // One excluded key found in the bundle drops the whole event. Each element is cast to
        // String, so an element that is not a String throws ClassCastException.
        for (Object key : EventFilter.excludedParams) {
            if (bundle.containsKey((String) key)) {
                return;
            }
        }
        if ("_cmp".equals(name)) {
            if (EventFilter.excludedOrigins.contains("fcm")) {
                return;
            }
            for (Object key : EventFilter.excludedParams) {
                if (bundle.containsKey((String) key)) {
                    return;
                }
            }
            // This writes into the caller's Bundle, so the tag stays on it after the call returns.
            bundle.putString("_cis", "fcm_integration");
        }
        h2_2 sdk = (h2_2) this.measurement.o;
        sdk.getClass();
        sdk.b(new w1_2(sdk, "fcm", name, bundle));
    }

    @Override
    public final void logNotification(String value) {
        if (!EventFilter.excludedOrigins.contains("fcm")) {
            h2_2 sdk = (h2_2) this.measurement.o;
            sdk.getClass();
            sdk.b(new x1_2(sdk, "fcm", "_ln", value));
        }
    }

    public FcmAnalyticsBridge(ij2 measurement) {
        l_2.h(measurement);
        this.measurement = measurement;
        new ConcurrentHashMap();
    }
}
