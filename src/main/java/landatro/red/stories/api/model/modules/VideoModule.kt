/*
 * Holds a video module record for kotlinx.serialization, where protobuf tags come from
 * @ProtoNumber rather than declaration order, and properties without @SerialName keep their Kotlin
 * names as serial names.
 */
package landatro.red.stories.api.model.modules

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
@SerialName("modules.VideoModule")
data class VideoModule(
    @ProtoNumber(3)
    @SerialName("video_id")
    val videoId: Int? = null,
    @ProtoNumber(1)
    override val id: Int? = null,
    @ProtoNumber(6)
    @SerialName("hidden")
    override val hidden: Boolean? = null,
    @ProtoNumber(2)
    override val title: String? = null
) : BaseModule, Serializable {
    /**
     * Runs for every instance, including those made by copy(), since copy() goes through this
     * constructor.
     */
    init {
        freeze()
    }
}
