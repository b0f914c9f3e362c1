/*
 * Serializable language record implementing BibleLanguage, with SerialName keys for named formats
 * and ProtoNumber tags for protobuf; only languageTag is required, the rest default to null.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleLanguage

/**
 * The ProtoNumber values identify fields on the wire, so renumbering breaks compatibility with
 * previously encoded data.
 */
@Serializable
data class Language(
    @SerialName("local_name")
    @ProtoNumber(1)
    override val localName: String? = null,
    @ProtoNumber(2)
    override val name: String? = null,
    @SerialName("language_tag")
    @ProtoNumber(3)
    override val languageTag: String,
    @SerialName("iso_639_1")
    @ProtoNumber(4)
    override val iso6391: String? = null,
    @SerialName("iso_639_3")
    @ProtoNumber(5)
    override val iso6393: String? = null,
    @SerialName("text_direction")
    @ProtoNumber(6)
    override val textDirection: String? = null,
    @SerialName("secondary_language_tags")
    @ProtoNumber(7)
    private val _secondaryLanguageTags: List<String>? = null
) : BibleLanguage {
    /**
     * Converts a missing or null secondary tag list into an empty list, so callers never receive
     * null.
     */
    override val secondaryLanguageTags: List<String>
        get() = _secondaryLanguageTags ?: emptyList()

    init {
        freeze()
    }
}
