/*
 * Describes a podcast episode's audio stopping: episode details plus the media-stop fields it
 * overrides from AbstractMediaStopEvent. kotlinx serialization reads the SerialName keys for named
 * formats and the ProtoNumber tags for protobuf, and each instance calls freeze() as it is built.
 */
package landatro.red.dataman.api.model.podcasts

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.media.AbstractMediaStopEvent

/**
 * Protobuf tags are 1–4 for episode fields, 50–53 for inherited ones and 200 for created, and must
 * stay unchanged for data already written. Every field has a default, so input may omit any of
 * them, and a missing created gets now() at decode time.
 */
@Serializable
@SerialName("podcasts.EpisodeAudioStopEvent")
data class EpisodeAudioStopEvent(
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
    @ProtoNumber(53)
    override val position: Int? = null,

    @SerialName("created")
    @ProtoNumber(200)
    @Serializable(with = DateSerializer::class)
    override val created: Date = now()

) : AbstractMediaStopEvent(), java.io.Serializable {

    init {
        // Runs after every constructor property is assigned, including in copy() results.
        freeze()
    }

}
