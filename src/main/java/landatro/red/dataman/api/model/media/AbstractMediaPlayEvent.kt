package landatro.red.dataman.api.model.media

import java.io.Serializable
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * Media play events need a session id; duration and position are optional.
 */
abstract class AbstractMediaPlayEvent: AbstractAnalyticsEvent(), Serializable {
    abstract val duration: Int?
    abstract val mediasessionid: String?
    abstract val position: Int?
}
