/*
 * Orders ImageMetadata elements, cast from T, so the one whose id equals the verse of the day's
 * primaryImageId ranks -1 and comes before every other image, which all rank 1 and tie.
 */
package landatro.red.bible.service.repository

import kotlin.comparisons.compareValues
import landatro.red.bible.model.VerseOfTheDay
import landatro.red.images.model.ImageMetadata

/** Sorts the primary image to the top of list. */
class PrimaryImageComparator<T>(
    private val votd: VerseOfTheDay,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val rankA = if ((a as ImageMetadata).id == votd.primaryImageId) -1 else 1
        val rankB = if ((b as ImageMetadata).id != votd.primaryImageId) 1 else -1
        return compareValues(rankA, rankB)
    }
}
