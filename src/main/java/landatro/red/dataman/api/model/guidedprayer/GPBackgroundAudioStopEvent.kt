/*
 * Records that guided-prayer background audio stopped, adding an audio category to the shared
 * media stop fields; it supports both kotlinx serialization, including protobuf field numbers, and
 * Java serialization.
 */
package landatro.red.dataman.api.model.guidedprayer

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.media.AbstractMediaStopEvent

/**
 * Every field is optional except created, which defaults to the time the event is constructed; the
 * protobuf numbers give each field its tag.
 */
@KSerializable
@SerialName("guidedprayer.GPBackgroundAudioStopEvent")
data class GPBackgroundAudioStopEvent(
  @SerialName("audioCategoryId") @ProtoNumber(1) val audiocategoryid: Int? = null,
  @SerialName("mediaSessionId") @ProtoNumber(50) override val mediasessionid: String? = null,
  @SerialName("secondsSkipped") @ProtoNumber(51) override val secondsskipped: Int? = null,
  @SerialName("secondsPlayed") @ProtoNumber(52) override val secondsplayed: Int ? = null,
  @ProtoNumber(53) override val position: Int? = null,
  @SerialName("created") @ProtoNumber(200) @KSerializable(with = DateSerializer::class) override val created: Date = red.platform.now(),
) : AbstractMediaStopEvent(), Serializable {

  init {
    // Runs after all constructor properties are assigned, so the frozen instance already holds its
    // final values.
    red.platform.threads.freeze(this)
  }

}
