/*
 * Receives the result of a deep-link attribution lookup. On success it merges the fetched data
 * into the shared params map, saves params as JSON under "deeplinkAttribution" while the context
 * is still reachable, and then passes them to AppsFlyerLib.access$4100. On failure it saves and
 * reports only when a static attribution listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements DeeplinkAttributionTask.ConversionListener {
    private Map params;
    /**
     * Held weakly so the Context can be collected; once it is, saving is skipped.
     */
    private WeakReference contextRef;

    AppsFlyerLib$1(AppsFlyerLib lib, Map params, WeakReference contextRef) {
        this.params = params;
        this.contextRef = contextRef;
    }

    @Override
    public final void onConversionDataFetched(Map<String, String> uriAttributionData) {
        // Fetched values overwrite existing entries that share a key.
        for (String key : uriAttributionData.keySet()) {
            params.put(key, uriAttributionData.get(key));
        }

        saveDeeplinkAttribution(params);
        AppsFlyerLib.access$4100(params);
    }

    @Override
    public final void onConversionFailure(String error) {
        // Without a listener, failure leaves nothing saved.
        if (AppsFlyerLib.attributionListener != null) {
            saveDeeplinkAttribution(params);
            AppsFlyerLib.attributionListener.onAttributionFailure(error);
        }
    }

    private void saveDeeplinkAttribution(Map<String, String> params) {
        if (this.contextRef.get() != null) {
            // For example, {a=1} becomes {"a":"1"}.
            String json = new JSONObject(params).toString();
            AppsFlyerLib.access$2300(
                    (Context) this.contextRef.get(),
                    "deeplinkAttribution",
                    json);
        }
    }
}
