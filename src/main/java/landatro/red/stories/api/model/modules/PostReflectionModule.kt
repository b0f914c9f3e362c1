/*
 * Holds a post module made of a reflection question, its answers and a language tag, plus the id,
 * title and creation date required by PostBaseModule. Every field defaults to null, so any may be
 * absent, and each new instance is frozen.
 */
package landatro.red.stories.api.model.modules

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * Proto numbers, not constructor order, set the wire fields: the inherited id, title and date take
 * 1–3.
 */
@Serializable
@SerialName("modules.PostReflectionModule")
@Suppress("MaxLineLength")
data class PostReflectionModule(
    @ProtoNumber(4) val question: String? = null,
    @ProtoNumber(5) val answers: List<ReflectionAnswer>? = null,
    @SerialName("language_tag") @ProtoNumber(6) val languageTag: String? = null,
    @ProtoNumber(1) override val id: Int? = null,
    @ProtoNumber(2) override val title: String? = null,
    @SerialName("created_dt") @ProtoNumber(3) @Serializable(DateSerializer::class) override val createdDt: Date? = null
) : PostBaseModule, java.io.Serializable {
    init {
        // Being in init, this runs each time an instance is constructed, including copies.
        this.freeze()
    }
}
