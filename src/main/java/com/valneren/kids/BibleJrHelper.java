package com.valneren.kids;

import android.content.Context;
import android.os.Bundle;

import java.util.Hashtable;
import java.util.Map;

import landatro.red.analytics.EventKtKt;
import landatro.red.analytics.LandaTroEvents;

/**
 * The game's analytics: events that the app tracks reach the SDK's analytics sink, enriched with
 * the installation id.
 */
public class BibleJrHelper {
    /**
     * Hashtable rejects null keys and values, so every extra put on the bundle is a non-null
     * string.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * Each entry becomes a string extra. Hashtable iteration order is unspecified, so the extras
     * arrive in no fixed order.
     */
    public static void trackLandaTroEvent(String name, Hashtable<String, String> entries) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        EventKtKt.logEvent(name, LandaTroEvents.INSTANCE.enrich(bundle));
    }
}
