/*
 * The default mapper for the last-selected query. It builds a Version_language_selections object
 * from the id, the nullable language tag and the decoded Date, in that order and unchanged.
 */
package landatro.red.bible.db.bible

import java.util.Date
import landatro.red.bible.db.Version_language_selections

private object BibleDatabaseQueriesImplGetVersionsLastSelected2 : Function3<Int, String?, Date, Version_language_selections> {
  override fun invoke(
    id: Int,
    languageTag: String?,
    selected: Date
  ): Version_language_selections = Version_language_selections(
    id,
    languageTag,
    selected
  )
}
