package landatro.red.stories.api.model.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * The serial name is the type discriminator for polymorphic BaseModule decoding, so renaming it
 * breaks existing payloads.
 */
@Serializable
@SerialName("modules.SermonModule")
data class SermonModule
    @ProtobufNumberSerialization

constructor(
    /** The ID of the video used in this module. */
    @ProtoNumber(3)
    @SerialName("video_id")
    val videoId: Int? = null,
    /** A numerical ID of the module. */
    @ProtoNumber(1) override val id: Int? = null,
    /** [hidden] indicates whether or not the module is hidden. */
    @ProtoNumber(6) override val hidden: Boolean? = null,
    /** The title of the module. */
    @ProtoNumber(2) override val title: String? = null
) :
    BaseModule, java.io.Serializable {
    // Freezing on construction makes every instance immutable for sharing across threads.
    init {
        freeze()
    }
}
