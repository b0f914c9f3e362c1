/*
 * Greeting module of a post: optional text and language tag beside the id, title and creation date
 * it overrides from PostBaseModule, serializable by kotlinx and by Java serialization, and passed
 * through freeze() when built.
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
 * Protobuf numbers put the overridden fields first (1–3) and text and languageTag after (4–5),
 * unlike constructor order; createdDt goes through DateSerializer.
 */
@KSerializable
@SerialName("modules.PostGreetingModule")
data class PostGreetingModule(
    @ProtoNumber(4)
    val text: String? = null,
    @ProtoNumber(5)
    @SerialName("language_tag")
    val languageTag: String? = null,
    @ProtoNumber(1)
    override val id: Int? = null,
    @ProtoNumber(2)
    override val title: String? = null,
    @ProtoNumber(3)
    @SerialName("created_dt")
    @KSerializable(with = DateSerializer::class)
    override val createdDt: Date? = null
) : PostBaseModule, Serializable {
    init {
        freeze()
    }
}
