package landatro.red.bible.db.bible

import landatro.red.bible.db.Verse_moments

/**
 * Builds Verse_moments in the same argument order the cursor mapper reads its columns, so the two
 * must change together.
 */
private object VerseMomentsFactory : Function7<Int, String, String, String, String?, Int?, Boolean,
    Verse_moments> {
  override fun invoke(
    id: Int,
    usfm: String,
    bookChapterUsfm: String,
    verse: String,
    text: String?,
    position: Int?,
    pos: Boolean
  ): Verse_moments = Verse_moments(id, usfm, bookChapterUsfm, verse, text, position, pos)
}
