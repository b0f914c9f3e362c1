/*
 * Holds one version record for kotlinx.serialization, giving each property a fixed protobuf field
 * number and, where needed, a snake_case serial name. Every property defaults except id and
 * language, and each instance passes itself to freeze once it is built.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * The ProtoNumber tags fix each property's protobuf field, so renumbering one stops earlier
 * encoded bytes from decoding into the same property. Defaults let input that omits a field still
 * decode.
 */
@Serializable
data class Version constructor(
    @ProtoNumber(1)
    val id: Int,

    @ProtoNumber(2)
    val audio: Boolean = false,

    @ProtoNumber(3)
    val text: Boolean = false,

    @ProtoNumber(4)
    @SerialName("local_title")
    val localTitle: String? = null,

    @ProtoNumber(5)
    val title: String? = null,

    @ProtoNumber(6)
    @SerialName("local_abbreviation")
    val localAbbreviation: String? = null,

    @ProtoNumber(7)
    val abbreviation: String? = null,

    @ProtoNumber(8)
    val language: Language,

    @ProtoNumber(9)
    val publisher: Publisher? = null,

    @ProtoNumber(10)
    val offline: Offline? = null,

    @ProtoNumber(11)
    @SerialName("reader_footer")
    val readerFooter: TextAndHTML? = null,

    @ProtoNumber(12)
    @SerialName("reader_footer_url")
    val readerFooterUrl: String? = null,

    @ProtoNumber(13)
    @SerialName("metadata_build")
    val metadataBuild: Int = 0,

    @ProtoNumber(14)
    @SerialName("copyright_short")
    val copyrightShort: TextAndHTML? = null,

    @ProtoNumber(15)
    @SerialName("copyright_long")
    val copyrightLong: TextAndHTML? = null,

    @ProtoNumber(16)
    val platforms: Platforms = Platforms(),

    @ProtoNumber(17)
    val books: List<Book> = listOf(),

    @ProtoNumber(18)
    @SerialName("audio_count")
    val audioCount: Int = 0
) {
    init {
        // This init block runs after every constructor property is assigned, so freeze receives
        // the complete object.
        this.freeze()
    }
}
