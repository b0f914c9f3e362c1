package landatro.red.stories.api.model.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * A greeting module.
 * @property text The greeting to display.
 * @property languageTag The language tag of the greeting.
 */
@Serializable
@SerialName("modules.GreetingModule")
data class GreetingModule(
    @ProtoNumber(3) val text: String? = null,   // 3
    @SerialName("language_tag")
    @ProtoNumber(4) val languageTag: String? = null,   // 4
    @ProtoNumber(1) override val id: Int? = null, // 1
    @ProtoNumber(6) override val hidden: Boolean? = null, // 6
    @ProtoNumber(2) override val title: String? = null,   // 2
) : BaseModule, java.io.Serializable {
    /**
     * Freezing in init means no GreetingModule can exist unfrozen. Proto numbers are not in
     * declaration order: id is 1 and hidden is 6. Wire compatibility depends on these numbers, not
     * on field position.
     */
    init {
        this.freeze()
    }
}
