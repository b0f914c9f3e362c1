/*
 * Describes a finished podcast episode playback as a serializable event: four optional episode
 * fields plus the session fields it overrides from AbstractMediaCompleteEvent, with created
 * defaulting to the construction time.
 */
package landatro.red.dataman.api.model.podcasts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.media.AbstractMediaCompleteEvent
import java.util.Date

/**
 * Protobuf numbers 1–4, 50–52 and 200 identify the fields on the wire, so renumbering one breaks
 * decoding of events that were already encoded.
 */
@Serializable
@SerialName("podcasts.EpisodeAudioCompleteEvent")
data class EpisodeAudioCompleteEvent(
    // properties
    @SerialName("episode_author")
    @ProtoNumber(1)
    val episodeAuthor: String? = null,

    @SerialName("episode_title")
    @ProtoNumber(2)
    val episodeTitle: String? = null,

    @SerialName("episode_id")
    @ProtoNumber(3)
    val episodeId: Int? = null,

    @SerialName("app_language")
    @ProtoNumber(4)
    val appLanguage: String? = null,

    @SerialName("mediaSessionId")
    @ProtoNumber(50)
    override val mediasessionid: String? = null,

    @SerialName("secondsSkipped")
    @ProtoNumber(51)
    override val secondsskipped: Int? = null,

    @SerialName("secondsPlayed")
    @ProtoNumber(52)
    override val secondsplayed: Int? = null,

    @Serializable(with = DateSerializer::class)
    @ProtoNumber(200)
    override val created: Date = now()
) : AbstractMediaCompleteEvent(), java.io.Serializable {
    /**
     * Runs after every property, including the defaulted created, has been set, so freeze receives
     * the complete object.
     */
    init {
        freeze(this)
    }
}
