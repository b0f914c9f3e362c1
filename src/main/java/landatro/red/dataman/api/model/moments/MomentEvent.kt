package landatro.red.dataman.api.model.moments

import java.io.Serializable as JavaSerializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent
import landatro.red.dataman.api.model.MomentType
import landatro.red.dataman.api.model.MomentTypeSerializer

/**
 * An event which records the user's Moments activity.
 *
 * @property type Moment type.
 * @property usfm USFM where Moment is applied or deleted.
 * @property version The Bible version id for the versions of [usfm] retrieved
 * @property id The Moment id.
 * @property color The Moment color.
 * @property update True if updated (applied over) an existing Moment.
 * @property success True for successful creation or deletion of the Moment.
 * @property errorMessage System generated error, if applicable.
 */
@Serializable
@SerialName("moments.MomentEvent")
public data class MomentEvent constructor(
    @ProtoNumber(1)
    @Serializable(with = MomentTypeSerializer::class)
    val type: MomentType? = null,

    @ProtoNumber(2)
    val usfm: String? = null,

    @ProtoNumber(3)
    val version: Int? = null,

    @ProtoNumber(4)
    val id: Long? = null,

    @ProtoNumber(8)
    val color: String? = null,

    @ProtoNumber(5)
    val update: Boolean? = null,

    @ProtoNumber(6)
    val success: Boolean? = null,

    @ProtoNumber(7)
    @SerialName("error_message")
    val errorMessage: String? = null,

    @ProtoNumber(200)
    @Serializable(with = DateSerializer::class)
    override val created: Date = now()
) : JavaSerializable, AbstractAnalyticsEvent() {

    // Creates the event stamped with the current time.
    constructor(
        type: MomentType? = null,
        usfm: String? = null,
        version: Int? = null,
        id: Long? = null,
        color: String? = null,
        update: Boolean? = null,
        success: Boolean? = null,
        errorMessage: String? = null
    ) : this(type, usfm, version, id, color, update, success, errorMessage, now())

    /**
     * Runs after every constructor, including the secondary one, which delegates here. Freezing
     * makes each event immutable for sharing across threads under the platform's freeze model. Any
     * later change to the instance, such as a mutable property added to this class, fails at
     * runtime rather than at compile time. The ProtoNumber tags above stay fixed even though
     * color's tag 8 sits out of declaration order; renumbering would break decoding of events
     * already encoded.
     */
    init {
        freeze(this)
    }
}
