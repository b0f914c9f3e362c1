/*
 * Pairs stored chapter content with its reference detail as a record that serializes to protobuf
 * under field numbers 1 and 2.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class CachedChapterPartContent(
    @Serializable(with = StoredChapterContentSerializer::class)
    @ProtoNumber(1)
    val content: ChapterContent,
    @ProtoNumber(2)
    val reference: ReferenceDetailWithHuman,
)
