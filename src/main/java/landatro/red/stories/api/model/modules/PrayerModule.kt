/*
 * Holds a prayer module's text, user title and language tag plus the shared id, hidden flag and
 * title, all nullable and defaulting to null.
 */
package landatro.red.stories.api.model.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * ProtoNumber sets wire fields apart from declaration order, so id is field 1 though declared
 * fourth.
 */
@Serializable
@SerialName("modules.PrayerModule")
data class PrayerModule (
    @ProtoNumber(3) val text: String? = null,
    @ProtoNumber(4) @SerialName("user_prayer_title") val userPrayerTitle: String? = null,
    @ProtoNumber(5) @SerialName("language_tag") val languageTag: String? = null,
    @ProtoNumber(1) override val id: Int? = null,
    @ProtoNumber(6) override val hidden: Boolean? = null,
    @ProtoNumber(2) override val title: String? = null
): BaseModule, java.io.Serializable {
    init {
        freeze()
    }
}
