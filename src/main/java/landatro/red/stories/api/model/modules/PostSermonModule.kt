/*
 * Holds an optional video id beside the id, title and creation date that PostBaseModule requires,
 * each defaulting to null when absent from input.
 */
package landatro.red.stories.api.model.modules

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializableAnnotation
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

@KSerializableAnnotation
@SerialName("modules.PostSermonModule")
data class PostSermonModule(
    @ProtoNumber(4) @SerialName("video_id") val videoId: Int? = null,
    @ProtoNumber(1) override val id: Int? = null,
    @ProtoNumber(2) override val title: String? = null,
    @ProtoNumber(3) @SerialName("created_dt") @KSerializableAnnotation(with = DateSerializer::class) override val createdDt: Date? = null,
) : PostBaseModule, Serializable {
    /**
     * Runs after every property is set, so each instance, copy() results included, is frozen at
     * construction.
     */
    init {
        freeze(this)
    }
}
