/*
 * Bundles one verse of the day with its chapter content and readable reference as a single
 * protobuf-serializable cache entry.
 */
package landatro.red.bible.service.repository.storage

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import landatro.red.bible.model.ChapterContent
import landatro.red.bible.model.ReferenceDetailWithHuman
import landatro.red.bible.model.StoredChapterContentSerializer
import landatro.red.bible.model.VerseOfTheDay

@Serializable
data class VerseOfTheDayContentCache (
    @ProtoNumber(1)
    @Serializable(with = StoredChapterContentSerializer::class)
    val content: ChapterContent,
    @ProtoNumber(3)
    val day: VerseOfTheDay,
    @ProtoNumber(4)
    val reference: ReferenceDetailWithHuman
)
