/*
 * Models an analytics event holding an optional version and metadata build plus a creation time,
 * serialized under protobuf numbers 1, 2 and 200. The secondary constructor supplies now() as the
 * creation time.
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

@Serializable
@SerialName("bible.VersionDownloadSuccessEvent")
data class VersionDownloadSuccessEvent(
    @ProtoNumber(1) val version: Int? = null,
    @ProtoNumber(2) @SerialName("metadata_build") val metadataBuild: Int? = null,
    @Serializable(with = DateSerializer::class)
    @ProtoNumber(200) override val created: Date = now(),
) : AbstractAnalyticsEvent(), java.io.Serializable {

    // Stamps the event with the current time
    constructor(
        version: Int? = null,
        metadataBuild: Int? = null,
    ) : this(version, metadataBuild, now())

    init {
        // Runs after either constructor, so every instance is frozen once built.
        freeze()
    }
}
