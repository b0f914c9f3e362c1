/*
 * Base for analytics events: log builds a bundle, enriches it, freezes it, and passes it with the
 * key to logEvent.
 */
package landatro.red.analytics

import android.os.Bundle

import red.platform.threads.freeze

public abstract class Event {
    protected abstract val key: String

    protected abstract fun toBundle(): Bundle

    public fun log() {
        val bundle = toBundle()
        LandaTroEvents.enrich(bundle)
        bundle.freeze()
        logEvent(key, bundle)
    }
}
