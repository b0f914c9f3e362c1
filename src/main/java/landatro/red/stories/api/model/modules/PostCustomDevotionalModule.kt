/*
 * Holds a serializable post module with optional devotional blocks, a language tag and the shared
 * id, title and creation date, and calls freeze on each instance as it is built.
 */
package landatro.red.stories.api.model.modules

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * Each property has its own protobuf field number, so reordering the constructor parameters does
 * not change the wire format.
 */
@Serializable
@SerialName("modules.PostCustomDevotionalModule")
data class PostCustomDevotionalModule(
    @ProtoNumber(4) val blocks: List<PostCustomDevotionalModuleBlock>? = null,
    @ProtoNumber(5) @SerialName("language_tag") val languageTag: String? = null,
    @ProtoNumber(1) override val id: Int? = null,
    @ProtoNumber(2) override val title: String? = null,
    @ProtoNumber(3) @SerialName("created_dt") @Serializable(with = DateSerializer::class) override val createdDt: Date? = null
) : PostBaseModule, java.io.Serializable {
    init {
        // Runs for every construction, including copies made by copy().
        freeze()
    }
}
