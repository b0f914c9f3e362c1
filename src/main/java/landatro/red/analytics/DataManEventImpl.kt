/*
 * Wraps an AnalyticsEvent as a DataManEvent, freezing itself on construction.
 */
package landatro.red.analytics

import red.platform.threads.freeze
import landatro.red.dataman.api.model.AnalyticsEvent

class DataManEventImpl(val event: AnalyticsEvent) : DataManEvent {
    init { freeze() }
}
