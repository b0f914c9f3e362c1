/*
 * Feeds a Stream with VerseOfTheDay items for a fixed list of days. The key fetch returns every
 * day in one page with no next cursor. Each item is then loaded from the verse-of-the-day service
 * with the shared images flag and intent.
 */
package landatro.red.bible.service

import red.stream.StreamDataSource
import red.stream.StreamItem
import red.stream.StreamPage
import landatro.red.bible.model.VerseOfTheDay
import landatro.red.dataman.api.model.ChapterRequestIntent

/**
 * Stream data source that loads VerseOfTheDay objects for a fixed list of days.
 */
class VerseOfTheDayStreamDataSource(
    private val days: List<Int>,
    private val images: Boolean,
    private val intent: ChapterRequestIntent
) : StreamDataSource<Int, Int, VerseOfTheDay>() {

    private val service by VerseOfTheDayService()

    init {
        // Page size equals the list size, so the whole list fits in one page; an empty list gives
        // zero.
        pageSize = days.size
        estimatedSize = days.size
    }

    override suspend fun fetch(key: Int): StreamPage<Int, Int> {
        @Suppress("UNCHECKED_CAST")
        return StreamPage<Int?, Int>(keys = days, nextPageCursor = null) as StreamPage<Int, Int>
    }

    /**
     * The !! turns a null verse from the service into a NullPointerException instead of an item.
     */
    override suspend fun fetch(item: StreamItem<Int, VerseOfTheDay>): VerseOfTheDay = service.getVerseOfTheDay(item.key, images, intent)!!
}
