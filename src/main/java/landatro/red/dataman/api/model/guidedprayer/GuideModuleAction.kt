/*
 * Defines an analytics event for an action on one module of a guided prayer day, keyed by guide,
 * module and day ids, with optional url and text. It serializes through kotlinx.serialization with
 * snake_case JSON names and proto field numbers 1 to 6 plus 200 for created, and is also
 * java.io.Serializable. The module type goes through GuidedPrayerAnalyticsModuleTypeSerializer, so
 * JSON carries its name and other formats its integer id. Every property has a default, so an
 * empty event has zero ids, null strings, the placeholder type and the current time.
 */
package landatro.red.dataman.api.model.guidedprayer

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/*
Analytics event for an action on a module of a guided prayer.
 */

@KSerializable
@SerialName("guidedprayer.GuideModuleAction")
data class GuideModuleAction(
    @SerialName("guide_id")
    @ProtoNumber(1)
    val guideId: Int = 0,

    @SerialName("module_id")
    @ProtoNumber(2)
    val moduleId: Int = 0,

    @SerialName("day_id")
    @ProtoNumber(3)
    val dayId: Int = 0,

    @SerialName("url")
    @ProtoNumber(4)
    val url: String? = null,

    @SerialName("text")
    @ProtoNumber(5)
    val text: String? = null,

    @SerialName("type")
    @ProtoNumber(6)
    @KSerializable(with = GuidedPrayerAnalyticsModuleTypeSerializer::class)
    val type: GuidedPrayerAnalyticsModuleType = GuidedPrayerAnalyticsModuleType.UNSUPPORTED_PLACEHOLDER,

    @SerialName("created")
    @ProtoNumber(200)
    @KSerializable(with = DateSerializer::class)
    override val created: Date = now()

) : AbstractAnalyticsEvent(), Serializable {

    /**
     * Lets callers leave out the timestamp; it delegates to the primary constructor with now() as
     * created.
     */
    constructor(
        guideId: Int = 0,
        moduleId: Int = 0,
        dayId: Int = 0,
        url: String? = null,
        text: String? = null,
        type: GuidedPrayerAnalyticsModuleType = GuidedPrayerAnalyticsModuleType.UNSUPPORTED_PLACEHOLDER
    ) : this(guideId, moduleId, dayId, url, text, type, now())

    /**
     * Because the secondary constructor delegates to the primary one, this block runs on every
     * construction path, including deserialization.
     */
    init {
        freeze(this)
    }
}
