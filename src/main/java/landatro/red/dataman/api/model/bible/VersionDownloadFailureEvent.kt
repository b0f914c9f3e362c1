/*
 * Holds an analytics event record with an optional version, metadata build and message, plus a
 * creation time that defaults to now. The fields are serialized under fixed proto numbers, and the
 * instance is frozen once it is constructed.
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
 * Every field is nullable or has a default, so an empty payload still decodes.
 */
@KSerializable
@SerialName("bible.VersionDownloadFailureEvent")
data class VersionDownloadFailureEvent(
    @ProtoNumber(1) val version: Int? = null,
    @SerialName("metadata_build") @ProtoNumber(2) val metadataBuild: Int? = null,
    @ProtoNumber(3) val message: String? = null,
    @ProtoNumber(200) @KSerializable(with = DateSerializer::class) override val created: Date = now(),
) : AbstractAnalyticsEvent(), Serializable {
    init {
        // Init blocks run after the constructor properties are assigned, so freeze sees the final
        // values.
        freeze()
    }
}
