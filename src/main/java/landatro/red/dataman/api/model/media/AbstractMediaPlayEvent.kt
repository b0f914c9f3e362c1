package landatro.red.dataman.api.model.media

import java.io.Serializable
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * In media play events the session id, duration and position may be null.
 */
abstract class AbstractMediaPlayEvent: AbstractAnalyticsEvent(), Serializable {
    abstract val duration: Int?
    abstract val mediasessionid: String?
    abstract val position: Int?
}
