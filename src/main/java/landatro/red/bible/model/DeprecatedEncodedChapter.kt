/*
 * Chapter data read from protobuf, holding its content through EncodedChapterContentSerializer,
 * its reference with display text, optional audio, and links to the previous and next chapters.
 * The base class's reference properties are computed on each access from these fields.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference

@Serializable
internal class DeprecatedEncodedChapter
constructor(
    @ProtoNumber(1)
    @Serializable(with = EncodedChapterContentSerializer::class)
    override val content: ChapterContent,
    @ProtoNumber(3)
    @SerialName("reference")
    internal val chapterReference: ReferenceDetailWithHuman,
    @ProtoNumber(4)
    internal val audio: List<BibleChapterAudio>? = null,
    @ProtoNumber(5)
    internal val previous: NextPrev? = null,
    @ProtoNumber(6)
    internal val next: NextPrev? = null,
) : InternalAbstractChapter() {
    override val reference: BibleReference
        get() = chapterReference.reference
    // If the serialized reference has no human text, this returns an empty string instead of null.
    override val human: String
        get() = chapterReference.human.orEmpty()
    override val nextReference: BibleReference?
        get() = next?.reference
    override val prevReference: BibleReference?
        get() = previous?.reference

    // This runs after every constructor property is assigned, so freeze sees the complete object.
    init {
        freeze(this)
    }
}
