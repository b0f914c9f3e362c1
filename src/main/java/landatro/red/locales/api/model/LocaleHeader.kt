/*
 * Holds one locale's description as six strings that default to empty. Each has a fixed protobuf
 * field number, and multi-word fields have snake_case JSON names. It also implements Java
 * Serializable.
 */
package landatro.red.locales.api.model

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
data class LocaleHeader(
    @SerialName("bible_language_tag") @ProtoNumber(1) val bibleLanguageTag: String = "",
    @SerialName("api_language_tag") @ProtoNumber(2) val apiLanguageTag: String = "",
    @ProtoNumber(3) val locale: String = "",
    @ProtoNumber(4) val name: String = "",
    @SerialName("local_name") @ProtoNumber(5) val localName: String = "",
    @SerialName("text_direction") @ProtoNumber(6) val textDirection: String = ""
): Serializable {
    /**
     * Runs freeze on every constructed instance, including copies made by copy().
     */
    init { this.freeze() }
}
