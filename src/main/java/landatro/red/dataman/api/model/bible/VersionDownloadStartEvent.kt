/*
 * Models an analytics event with optional version, metadata build, agreement and referrer values
 * and a creation time, serialized under fixed protobuf numbers with created at 200. The secondary
 * constructor passes now() as the creation time.
 */
package landatro.red.dataman.api.model.bible

import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * Changing numbers 1–4 or 200 changes the protobuf wire layout.
 */
@Serializable
@SerialName("bible.VersionDownloadStartEvent")
data class VersionDownloadStartEvent(
    @ProtoNumber(1) val version: Int? = null,
    @ProtoNumber(2) @SerialName("metadata_build") val metadataBuild: Int? = null,
    @ProtoNumber(3) val agreement: Int? = null,
    @ProtoNumber(4) val referrer: String? = null,
    @Serializable(with = DateSerializer::class)
    @ProtoNumber(200) override val created: Date = now(),
) : AbstractAnalyticsEvent(), java.io.Serializable {

    // Stamps the event with the current time
    constructor(
        version: Int? = null,
        metadataBuild: Int? = null,
        agreement: Int? = null,
        referrer: String? = null,
    ) : this(version, metadataBuild, agreement, referrer, now())

    init {
        // Runs after both constructors, so every instance is frozen once its fields are set.
        freeze()
    }
}
