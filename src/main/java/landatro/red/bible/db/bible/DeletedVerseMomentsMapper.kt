package landatro.red.bible.db.bible

import landatro.red.bible.db.Verse_moments

/**
 * Wraps the seven values into Verse_moments positionally; color and sortOrder may be null and are
 * passed through unchanged.
 */
internal object DeletedVerseMomentsMapper : Function7<Int, String, String, String, String?, Int?, Boolean, Verse_moments> {
  override fun invoke(
    versionId: Int,
    usfm: String,
    bookChapterUsfm: String,
    verse: String,
    color: String?,
    sortOrder: Int?,
    deleted: Boolean
  ): Verse_moments = Verse_moments(
    versionId,
    usfm,
    bookChapterUsfm,
    verse,
    color,
    sortOrder,
    deleted
  )
}
