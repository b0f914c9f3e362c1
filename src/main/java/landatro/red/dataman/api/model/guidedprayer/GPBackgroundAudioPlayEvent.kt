/*
 * Models a guided-prayer background audio play event as an immutable serializable record, adding
 * an audio category id to the session id, duration, position and creation time overridden from
 * AbstractMediaPlayEvent, and freezing each instance when it is constructed.
 */
package landatro.red.dataman.api.model.guidedprayer

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.media.AbstractMediaPlayEvent

/**
 * Protobuf field numbers and serial names form the wire format, so changing them breaks reading of
 * previously encoded events.
 */
@kotlinx.serialization.Serializable
@SerialName("guidedprayer.GPBackgroundAudioPlayEvent")
data class GPBackgroundAudioPlayEvent(
  @SerialName("audioCategoryId") @ProtoNumber(1) val audiocategoryid: Int? = null,

  @SerialName("mediaSessionId") @ProtoNumber(50) override val mediasessionid: String? = null,
  @ProtoNumber(51) override val duration: Int? = null,
  @ProtoNumber(52) override val position: Int? = null,
  @kotlinx.serialization.Serializable(with = DateSerializer::class) @ProtoNumber(200) override val created: Date = now()
) : AbstractMediaPlayEvent(), Serializable {
  init {
  	// The init block runs after every property is assigned, so the whole object is passed to
  	// freeze.
  	freeze(this)
  }

}
