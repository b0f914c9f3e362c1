/*
 * Describes a post's video module as a data class, serialized by kotlinx.serialization with fixed
 * protobuf field numbers, a custom date serializer and Java serialization support.
 */
package landatro.red.stories.api.model.modules

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * Represents a video module within a post.
 */
@KSerializable
@SerialName("modules.PostVideoModule")
data class PostVideoModule(
    @ProtoNumber(5) @SerialName("video_id") val videoId: Int? = null,
    @ProtoNumber(1) override val id: Int? = null,
    @ProtoNumber(2) override val title: String? = null,
    @ProtoNumber(3) @SerialName("created_dt")
    @KSerializable(with = DateSerializer::class)
    override val createdDt: Date? = null
) : PostBaseModule, Serializable {
    /**
     * Each new instance calls freeze() only after every constructor property has been assigned.
     */
    init {
        freeze()
    }
}
