/*
 * Holds a completion module's text and language tag alongside the shared id, title and hidden
 * fields, all optional and defaulting to null.
 */
package landatro.red.stories.api.model.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
@SerialName("modules.CompletionModule")
public data class CompletionModule(
    @ProtoNumber(3) public val text: String? = null,
    @ProtoNumber(4) @SerialName("language_tag") public val languageTag: String? = null,
    @ProtoNumber(1) public override val id: Int? = null,
    @ProtoNumber(6) public override val hidden: Boolean? = null,
    @ProtoNumber(2) public override val title: String? = null,
) : BaseModule {
    /**
     * Runs after every property is assigned, so freeze receives the fully built object.
     */
    init { freeze() }
}
