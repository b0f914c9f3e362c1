/*
 * Holds optional text and its language tag beside the id, title and creation date that
 * PostBaseModule requires, each defaulting to null when absent from input.
 */
package landatro.red.stories.api.model.modules

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializableAnnotation
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * Protobuf wire tags follow ProtoNumber, not parameter order, so text is 4 and languageTag is 5.
 */
@KSerializableAnnotation
@SerialName("modules.PostUpNextModule")
data class PostUpNextModule(
    @ProtoNumber(4) val text: String? = null,
    @ProtoNumber(5) @SerialName("language_tag") val languageTag: String? = null,
    @ProtoNumber(1) override val id: Int? = null,
    @ProtoNumber(2) override val title: String? = null,
    @ProtoNumber(3) @SerialName("created_dt") @KSerializableAnnotation(with = DateSerializer::class) override val createdDt: Date? = null,
) : PostBaseModule, Serializable {
    init {
        freeze(this)
    }
}
