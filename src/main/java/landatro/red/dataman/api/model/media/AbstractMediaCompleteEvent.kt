package landatro.red.dataman.api.model.media

import java.io.Serializable
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * In media completion events the session id and the seconds played and skipped may be null.
 */
abstract class AbstractMediaCompleteEvent: AbstractAnalyticsEvent(), Serializable {
    abstract val mediasessionid: String?
    abstract val secondsplayed: Int?
    abstract val secondsskipped: Int?
}
