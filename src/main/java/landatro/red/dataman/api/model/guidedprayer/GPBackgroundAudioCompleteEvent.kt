/*
 * Records that background audio in a guided prayer finished playing, adding an audio category id
 * to the shared media completion fields. It serializes under a fixed name with explicit protobuf
 * field numbers and freezes itself once built.
 */
package landatro.red.dataman.api.model.guidedprayer

import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.media.AbstractMediaCompleteEvent

/**
 * The created field defaults to now() at construction, so a decoded event without a created value
 * gets the decoding time.
 */
@Serializable
@SerialName("guidedprayer.GPBackgroundAudioCompleteEvent")
data class GPBackgroundAudioCompleteEvent(
        /**audioCategoryId */
        @ProtoNumber(1) @SerialName("audioCategoryId") val audiocategoryid: Int? = null,
        /**common media complete event fields */
        @ProtoNumber(50) @SerialName("mediaSessionId") override val mediasessionid: String? = null,
        @ProtoNumber(51) @SerialName("secondsSkipped") override val secondsskipped: Int? = null,
        @ProtoNumber(52) @SerialName("secondsPlayed") override val secondsplayed: Int? = null,
        /**Created */
        @Serializable(with = DateSerializer::class) @ProtoNumber(200) @SerialName("created") override val created: Date = now()
) : AbstractMediaCompleteEvent(), java.io.Serializable {
    init {
        // This runs after every property is assigned, so freeze() sees the fully built instance.
        freeze()
    }
}
