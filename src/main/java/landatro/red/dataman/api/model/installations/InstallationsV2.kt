/*
 * Models an analytics event whose only data is a creation time, defaulting to now, encoded under a
 * fixed serial name and protobuf field number, and frozen once constructed.
 */
package landatro.red.dataman.api.model.installations

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * The serial name and protobuf number 200 fix how encoded data maps to this type, so changing
 * either affects reading previously encoded events.
 */
@Serializable
@SerialName("installations.Installations_v2")
data class InstallationsV2(@ProtoNumber(200)
                           @Serializable(with = DateSerializer::class)
                           override val created: Date = now()
): AbstractAnalyticsEvent(), java.io.Serializable {
    init {
        // Runs after the constructor has assigned created.
        freeze(this)
    }
}
