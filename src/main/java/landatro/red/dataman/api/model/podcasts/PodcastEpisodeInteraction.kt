/*
 * Defines one podcast episode interaction as an analytics event that kotlinx serialization can
 * write by field name or protobuf number, and freezes each instance once it is built.
 */
package landatro.red.dataman.api.model.podcasts

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent
import landatro.red.dataman.api.model.PodcastPlayerControlType
import landatro.red.dataman.api.model.PodcastPlayerControlTypeSerializer

/**
 * Every field defaults to null except created, which takes the construction time; its protobuf
 * number 200 stays apart from 1 to 5.
 */
@KSerializable
@SerialName("podcasts.PodcastEpisodeInteraction")
data class PodcastEpisodeInteraction(
    @ProtoNumber(1)
    @SerialName("player_control_type")
    @KSerializable(with = PodcastPlayerControlTypeSerializer::class)
    val playerControlType: PodcastPlayerControlType? = null,

    @ProtoNumber(2)
    @SerialName("episode_author")
    val episodeAuthor: String? = null,

    @ProtoNumber(3)
    @SerialName("episode_title")
    val episodeTitle: String? = null,

    @ProtoNumber(4)
    @SerialName("episode_id")
    val episodeId: Int? = null,

    @ProtoNumber(5)
    @SerialName("app_language")
    val appLanguage: String? = null,

    @ProtoNumber(200)
    @SerialName("created")
    @KSerializable(with = DateSerializer::class)
    override val created: Date = now(),

) : AbstractAnalyticsEvent(), Serializable {
    /**
     * This runs after every constructor property is assigned, and copy() reaches it too.
     */
    init {
        freeze()
    }
}
