// A chapter entry of a Book (written from its callers: Book, BibleVersionImplKt).
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleBookChapter

/**
 * human and usfm have no default and must be present. toc and canonical read as false when absent.
 */
@Serializable
data class BookChapter(
    @ProtoNumber(1) override val toc: Boolean = false,
    @ProtoNumber(2) override val canonical: Boolean = false,
    @ProtoNumber(3) override val human: String,
    @ProtoNumber(4) override val usfm: String
) : BibleBookChapter {
    init {
        freeze()
    }
}
