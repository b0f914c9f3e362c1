/*
 * Common base for analytics events that also implements java.io.Serializable.
 */
package landatro.red.dataman.api.model

import java.io.Serializable

abstract class AbstractAnalyticsEvent : AnalyticsEvent, Serializable
