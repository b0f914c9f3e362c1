/*
 * Holds one stored chapter, with its content, its reference and human-readable label, optional
 * audio and previous/next links, and exposes them through InternalAbstractChapter's overridden
 * properties; content is encoded through StoredChapterContentSerializer.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference

@Serializable
internal class StoredChapter(
    @Serializable(StoredChapterContentSerializer::class)
    @ProtoNumber(1) override val content: ChapterContent,
    @ProtoNumber(2) @SerialName("reference") internal val chapterReference: ReferenceDetailWithHuman,
    @ProtoNumber(3) internal val audio: List<BibleChapterAudio>? = null,
    @ProtoNumber(4) internal val previous: NextPrev? = null,
    @ProtoNumber(5) internal val next: NextPrev? = null,
) : InternalAbstractChapter() {
    /**
     * Runs freeze on every instance once all constructor properties are assigned.
     */
    init {
        freeze()
    }

    /**
     * Null whenever no next link was stored, since next defaults to null; prevReference behaves
     * the same with previous.
     */
    override val nextReference: BibleReference?
        get() = next?.reference
    override val prevReference: BibleReference?
        get() = previous?.reference
    override val reference: BibleReference
        get() = chapterReference.reference
    /**
     * Falls back to an empty string when the stored human label is null.
     */
    override val human: String
        get() = chapterReference.human.orEmpty()
}
