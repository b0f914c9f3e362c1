/*
 * Pairs a Bible reference with optional chapter content for protobuf serialization, with the
 * content encoded through a custom serializer.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import landatro.red.bible.model.IChapterPart
import landatro.red.bible.reference.BibleReference

@Serializable
data class MomentVerse(
    @ProtoNumber(1) val reference: BibleReference,
    @Serializable(with = VerseContentSerializer::class)
    @ProtoNumber(2) val content: IChapterPart?,
) {
    /**
     * Equality and hashing use only the reference, so two verses with different content compare
     * equal and collapse together in sets or map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as MomentVerse

        if (reference != other.reference) return false

        return true
    }

    override fun hashCode(): Int {
        return reference.hashCode()
    }
}
