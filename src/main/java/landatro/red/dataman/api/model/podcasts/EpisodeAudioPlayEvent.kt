/*
 * Models a single podcast episode audio play as a record that kotlinx.serialization (by JSON name
 * or protobuf field number) and Java serialization can both carry, adding episode fields to the
 * shared media play event.
 */
package landatro.red.dataman.api.model.podcasts

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.media.AbstractMediaPlayEvent

/**
 * Episode fields take proto numbers 1 to 4, the inherited media fields 50 to 52 and created 200;
 * created falls back to now() when not passed.
 */
@KSerializable
@SerialName("podcasts.EpisodeAudioPlayEvent")
data class EpisodeAudioPlayEvent(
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
    @SerialName("duration")
    @ProtoNumber(51)
    override val duration: Int? = null,
    @SerialName("position")
    @ProtoNumber(52)
    override val position: Int? = null,
    @SerialName("created")
    @KSerializable(with = DateSerializer::class)
    @ProtoNumber(200)
    override val created: Date = now()
) : AbstractMediaPlayEvent(), Serializable {
    init {
        // Runs after every constructor property is assigned, so instances made by copy() also pass
        // through freeze().
        freeze()
    }
}
