// The offline download details of a Version (written from its callers: Version, BibleVersionImplKt, BibleRepository).
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleOffline

/**
 * Every field has a default, so a JSON or protobuf message that lacks some of them still decodes.
 * ProtoNumber fixes each field's protobuf number, and SerialName fixes its JSON name.
 */
@Serializable
data class Offline(
    @ProtoNumber(1) override val build: Build = Build(),
    @ProtoNumber(2) override val url: String = "",
    @ProtoNumber(3) @SerialName("allow_redownload") override val allowRedownload: Boolean = false,
    @ProtoNumber(4) @SerialName("always_allow_updates") override val alwaysAllowUpdates: Boolean = false,
    @ProtoNumber(5) @SerialName("require_email_agreement") override val requireEmailAgreement: Boolean = false,
    @ProtoNumber(6) override val platforms: Platforms = Platforms(),
    @ProtoNumber(7) @SerialName("agreement_version") override val agreementVersion: Int? = null
) : BibleOffline {
    /**
     * The instance is frozen as soon as it is built, as the other models here are.
     */
    init {
        freeze()
    }
}
