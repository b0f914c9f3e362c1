package landatro.red.stories.api.model.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Proto numbers skip 5, and hidden uses 6 to match the other modules; reusing a number would
 * misread old data.
 */
@Serializable
@SerialName("modules.UpNextModule")
data class UpNextModule
    @ProtobufNumberSerialization

constructor(
    /** The text shown by the module. */
    @ProtoNumber(3) val text: String? = null,
    /** The language tag of the [text] field. */
    @ProtoNumber(4)
    @SerialName("language_tag")
    val languageTag: String? = null,
    /** A numerical ID of the module. */
    @ProtoNumber(1) override val id: Int? = null,
    /** [hidden] indicates whether or not the module is hidden. */
    @ProtoNumber(6) override val hidden: Boolean? = null,
    /** The title of the module. */
    @ProtoNumber(2) override val title: String? = null
) :
    BaseModule, java.io.Serializable {
    // Freezing on construction lets instances be shared across threads without copying.
    init {
        freeze()
    }
}
