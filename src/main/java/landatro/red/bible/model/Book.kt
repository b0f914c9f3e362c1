/*
 * Holds one book's serializable metadata and chapter list as a BibleBook, with fixed protobuf
 * field numbers and a snake_case name for humanLong.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleBook

/**
 * Only usfm lacks a default, so it is the one field a decoder requires; renumbering a ProtoNumber
 * breaks reading earlier-encoded data.
 */
@Serializable
data class Book(
    @ProtoNumber(1) override val text: Boolean = false,
    @ProtoNumber(2) override val audio: Boolean = false,
    @ProtoNumber(3) override val canon: String? = null,
    @ProtoNumber(4) override val usfm: String,
    @ProtoNumber(5) override val abbreviation: String? = null,
    @ProtoNumber(6) override val human: String? = null,
    @ProtoNumber(7) @SerialName("human_long") override val humanLong: String? = null,
    @ProtoNumber(8) override val chapters: List<BookChapter> = listOf()
) : BibleBook {

    /**
     * Runs after every property is assigned, so freeze() sees the complete object.
     */
    init {
        freeze()
    }
}
