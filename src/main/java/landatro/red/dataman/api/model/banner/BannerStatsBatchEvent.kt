/*
 * Holds one batch of banner counters (served, impressions, clicks, dismisses) for a configuration,
 * language tag and index as an analytics event. It can be encoded through kotlinx serialization
 * with protobuf field numbers, or through Java serialization. The creation time is encoded at
 * field 200.
 */
package landatro.red.dataman.api.model.banner

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * The serial name identifies this class when events are serialized polymorphically. Every counter
 * is nullable, so an absent field decodes as null.
 */
@Serializable
@SerialName("banner.BannerStatsBatchEvent")
data class BannerStatsBatchEvent (
    @SerialName("configuration_id") @ProtoNumber(1) val configurationId: Int? = null,
    @SerialName("language_tag") @ProtoNumber(2) val languageTag: String? = null,
    @ProtoNumber(3) val index: Int? = null,
    @ProtoNumber(4) val served: Int? = null,
    @ProtoNumber(5) val impressions: Int? = null,
    @ProtoNumber(6) val clicks: Int? = null,
    @ProtoNumber(7) val dismisses: Int? = null,
    @ProtoNumber(8) val uuid: String? = null,

    @ProtoNumber(200) @Serializable(with = DateSerializer::class)
    override val created: Date = now()
) : AbstractAnalyticsEvent(), java.io.Serializable {

    /**
     * Takes every field except created and passes now(), so callers get a timestamp taken at
     * construction.
     */
    constructor(
        configurationId: Int? = null,
        languageTag: String? = null,
        index: Int? = null,
        served: Int? = null,
        impressions: Int? = null,
        clicks: Int? = null,
        dismisses: Int? = null,
        uuid: String? = null
    ) : this(configurationId, languageTag, index, served, impressions, clicks, dismisses, uuid, now())

    /**
     * Runs after all properties are assigned. Because the secondary constructor delegates to the
     * primary one, this applies to every instance.
     */
    init { freeze() }
}
