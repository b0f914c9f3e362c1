package landatro.red.dataman.api.model.bafk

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
 * Event tracked when a kid collects a piece of a kids set
 */
@KSerializable
@SerialName("bafk.KidsPieceCollectedEvent")
data class KidsPieceCollectedEvent(
    @ProtoNumber(1) val set: String? = null, // Reference Kids set
    @ProtoNumber(2) val item: String? = null, // Reference Kids puzzle piece

    @KSerializable(DateSerializer::class)
    @ProtoNumber(200)
    override val created: Date = now(),
) : AbstractAnalyticsEvent(), Serializable {

    /**
     * Secondary constructor lets callers pass only set and item, with created stamped by now();
     * the primary keeps created settable so deserialization can restore the recorded time.
     */
    constructor(set: String? = null, item: String? = null) : this(set, item, now())

    /**
     * Freezing in init runs for every instance, so the event can be shared across threads after
     * construction; this escapes before construction finishes, hence the suppression.
     */
    init {
        @Suppress("LeakingThis")
        freeze(this)
    }
}
