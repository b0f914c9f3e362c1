/*
 * Defines the analytics event recorded when a kids set is completed. It is serialized by kotlinx
 * under the name "bafk.KidsSetCompletedEvent", with set as proto field 1 and the creation Date as
 * field 200.
 */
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
 * Event tracked when a kid completes (collects all pieces of) a kids set
 */
@KSerializable
@SerialName("bafk.KidsSetCompletedEvent")
data class KidsSetCompletedEvent(
    @ProtoNumber(1) val set: String? = null, // Reference Kids set

    @KSerializable(DateSerializer::class)
    @ProtoNumber(200)
    override val created: Date = now(),
) : AbstractAnalyticsEvent(), Serializable {

    /**
     * The one-argument form stamps created with now() when the event is constructed.
     */
    constructor(set: String? = null) : this(set, now())

    /**
     * Runs after both properties are assigned, so freeze receives a fully initialized instance.
     */
    init {
        // Passing this out of an init block raises the leaking-this warning, which is silenced
        // here.
        @Suppress("LeakingThis")
        freeze(this)
    }
}
