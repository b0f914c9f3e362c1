/*
 * Holds one string's translation for a given language tag as a record with all-nullable fields,
 * encoded by kotlinx.serialization; @JvmField exposes each property to Java as a public field
 * instead of a getter.
 */
package landatro.red.stories.api.model.string_translations

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
data class StringTranslation(
    @ProtoNumber(1)
    @JvmField
    val source: String? = null,
    @ProtoNumber(2)
    @SerialName("language_tag")
    @JvmField
    val languageTag: String? = null,
    @ProtoNumber(3)
    @SerialName("crowdin_string_id")
    @JvmField
    val crowdinStringId: Int? = null,
    @ProtoNumber(4)
    @JvmField
    val translation: String? = null
): Serializable {
    /**
     * Runs on every construction, copy() included.
     */
    init {
        freeze()
    }
}
