/*
 * Describes an analytics event for a version change, with the old and new version, a success flag,
 * the request time and an error message, each optional, plus a creation date. Kotlinx
 * serialization writes each field under a snake_case name and a protobuf number, and the date goes
 * through DateSerializer. The event is frozen as soon as it is built.
 */
package landatro.red.dataman.api.model.bible

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * Protobuf numbers 1 to 5 and 200 fix the wire format, so renumbering breaks reading events
 * already encoded. Every field except created defaults to null.
 */
@KSerializable
@SerialName("bible.VersionSetEvent")
data class VersionSetEvent(
    @ProtoNumber(1) @SerialName("old_version") val oldVersion: Int? = null,
    @ProtoNumber(2) @SerialName("new_version") val newVersion: Int? = null,
    @ProtoNumber(3) @SerialName("success") val success: Boolean? = null,
    @ProtoNumber(4) @SerialName("request_time") val requestTime: Int? = null,
    @ProtoNumber(5) @SerialName("error_message") val errorMessage: String? = null,
    @ProtoNumber(200) @SerialName("created") @KSerializable(DateSerializer::class) override val created: Date = now()
): AbstractAnalyticsEvent(), Serializable {

    // Creates the event stamped with the current time.
    constructor(
        oldVersion: Int? = null,
        newVersion: Int? = null,
        success: Boolean? = null,
        requestTime: Int? = null,
        errorMessage: String? = null
    ) : this(oldVersion, newVersion, success, requestTime, errorMessage, now())

    /**
     * This runs after either constructor has assigned every property, so freeze always sees the
     * finished event.
     */
    init {
        freeze()
    }
}
