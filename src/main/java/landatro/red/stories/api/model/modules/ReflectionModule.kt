/*
 * Holds a reflection prompt, meaning a question, its answers and a language tag, alongside the id,
 * hidden and title fields required by BaseModule, serialized with fixed protobuf field numbers.
 */
package landatro.red.stories.api.model.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Protobuf tags follow the ProtoNumber values, not declaration order, so id is encoded as field 1
 * although it is declared fourth.
 */
@Serializable @SerialName("modules.ReflectionModule")
data class ReflectionModule(
    @ProtoNumber(3) val question: String? = null,
    @ProtoNumber(4) val answers: List<ReflectionAnswer>? = null,
    @ProtoNumber(5) @SerialName("language_tag") val languageTag: String? = null,
    @ProtoNumber(1) override val id: Int? = null,
    @ProtoNumber(6) override val hidden: Boolean? = null,
    @ProtoNumber(2) override val title: String? = null
): BaseModule, java.io.Serializable
{
    init {
        // Runs on every construction, including copy(), so each new instance is frozen.
        this.freeze()
    }
}
