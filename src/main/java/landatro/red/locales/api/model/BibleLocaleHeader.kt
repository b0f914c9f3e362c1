/*
 * Holds one locale's language tag, name and local name, encodable by kotlinx with fixed protobuf
 * field numbers or snake_case JSON keys, and by Java serialization.
 */
package landatro.red.locales.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class BibleLocaleHeader(
    @ProtoNumber(1) @SerialName("language_tag") val languageTag: String = "",
    @ProtoNumber(2) @SerialName("name") val name: String = "",
    @ProtoNumber(3) @SerialName("local_name") val localName: String = ""
) : java.io.Serializable {
    init {
        freeze()
    }
}
