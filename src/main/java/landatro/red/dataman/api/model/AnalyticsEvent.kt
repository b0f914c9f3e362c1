/*
 * Declares the common interface for analytics events, each with a creation Date, serialized
 * polymorphically by concrete subclass.
 */
package landatro.red.dataman.api.model

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

interface AnalyticsEvent : Serializable {
    val created: Date

    companion object {
        fun serializer(): KSerializer<AnalyticsEvent> = PolymorphicSerializer(AnalyticsEvent::class)
    }
}
