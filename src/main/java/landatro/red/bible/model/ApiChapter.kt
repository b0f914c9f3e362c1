package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference

@Serializable
internal class ApiChapter(
    @ProtoNumber(1)
    @Serializable(with = ChapterContentSerializer::class)
    override val content: ChapterContent,
    @ProtoNumber(2) internal val copyright: TextAndHTML?=null,
    @ProtoNumber(3) @SerialName("reference") internal val chapterReference: ReferenceDetailWithHuman,
    @ProtoNumber(4) internal val audio: List<BibleChapterAudio>?=null,
    @ProtoNumber(5) internal val previous: NextPrev?=null,
    @ProtoNumber(6) internal val next: NextPrev?=null
) : InternalAbstractChapter() {
    /**
     * The init block runs for every construction, including deserialization, so each instance is
     * frozen once it is built.
     */
    init { freeze(this) }
    override val reference: BibleReference get() = chapterReference.reference
    override val nextReference: BibleReference? get() = next?.reference
    override val prevReference: BibleReference? get() = previous?.reference
    /**
     * A missing human name becomes an empty string, not null.
     */
    override val human get() = chapterReference.human.orEmpty()
}
