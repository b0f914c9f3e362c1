/*
 * Common base for share events, built on the analytics event base class.
 */
package landatro.red.dataman.api.model

import java.io.Serializable

abstract class AbstractShareEvent : AbstractAnalyticsEvent(), Serializable
