package landatro.red.bible.db.bible

import landatro.red.bible.db.Verse_moments

/**
 * Wraps the seven values into Verse_moments positionally; text and momentId may be null and are
 * passed through unchanged.
 */
internal object DeletedVerseMomentsMapper : Function7<Int, String, String, String, String?, Int?, Boolean, Verse_moments> {
  override fun invoke(
    id: Int,
    usfm: String,
    bookChapterUsfm: String,
    verse: String,
    text: String?,
    momentId: Int?,
    isDeleted: Boolean
  ): Verse_moments = Verse_moments(
    id,
    usfm,
    bookChapterUsfm,
    verse,
    text,
    momentId,
    isDeleted
  )
}
