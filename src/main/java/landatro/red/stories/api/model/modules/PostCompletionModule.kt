package landatro.red.stories.api.model.modules

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * Protobuf reads fields by their ProtoNumber, not constructor order, so the inherited id, title
 * and createdDt keep tags 1–3 while text and languageTag use 4 and 5. Every field defaults to
 * null, so any absent field decodes as null.
 */
@Serializable
@SerialName("modules.PostCompletionModule")
data class PostCompletionModule(
        @ProtoNumber(4) @SerialName("text") val text: String? = null,
        @ProtoNumber(5) @SerialName("language_tag") val languageTag: String? = null,
        @ProtoNumber(1) @SerialName("id") override val id: Int? = null,
        @ProtoNumber(2) @SerialName("title") override val title: String? = null,
        @ProtoNumber(3) @SerialName("created_dt") @Serializable(DateSerializer::class) override val createdDt: Date? = null,
) : PostBaseModule, java.io.Serializable {
    init {
        // Runs once for each constructed instance, after every property has been assigned.
        freeze()
    }
}
