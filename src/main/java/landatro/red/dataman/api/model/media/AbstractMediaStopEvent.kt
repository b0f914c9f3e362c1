package landatro.red.dataman.api.model.media

import java.io.Serializable
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * In media stop events the session id, position and played and skipped seconds may be null.
 */
abstract class AbstractMediaStopEvent: AbstractAnalyticsEvent(), Serializable {
    abstract val mediasessionid: String?
    abstract val position: Int?
    abstract val secondsplayed: Int?
    abstract val secondsskipped: Int?
}
