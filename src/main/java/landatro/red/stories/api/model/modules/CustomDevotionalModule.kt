/*
 * Holds a devotional module's blocks and language tag plus the id, hidden flag and title that
 * BaseModule requires, readable by JSON name or protobuf field number.
 */
package landatro.red.stories.api.model.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Every field defaults to null, so input missing any key still decodes; wire positions come from
 * ProtoNumber, not declaration order.
 */
@Serializable
@SerialName("modules.CustomDevotionalModule")
data class CustomDevotionalModule(
    @SerialName("blocks") @ProtoNumber(3)
    val blocks: List<CustomDevotionalModuleBlock>? = null,
    @SerialName("language_tag") @ProtoNumber(4)
    val languageTag: String? = null,
    @SerialName("id") @ProtoNumber(1) override val id: Int? = null,
    @SerialName("hidden") @ProtoNumber(6) override val hidden: Boolean? = null,
    @SerialName("title") @ProtoNumber(2) override val title: String? = null,
) : BaseModule, java.io.Serializable {

    /**
     * Runs on every construction of an instance.
     */
    init {
        freeze()
    }
}
