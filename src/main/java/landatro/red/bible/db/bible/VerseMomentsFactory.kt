/*
 * Builds a Verse_moments from seven values whose types and order match what
 * VerseMomentsCursorMapper passes, so it fits as that mapper's function.
 */
package landatro.red.bible.db.bible

import landatro.red.bible.db.Verse_moments

private object VerseMomentsFactory : Function7<Int, String, String, String, String?, Int?, Boolean,
    Verse_moments> {
  override fun invoke(
    versionId: Int,
    usfm: String,
    bookChapterUsfm: String,
    verse: String,
    color: String?,
    sortOrder: Int?,
    deleted: Boolean
  ): Verse_moments = Verse_moments(versionId, usfm, bookChapterUsfm, verse, color, sortOrder, deleted)
}
