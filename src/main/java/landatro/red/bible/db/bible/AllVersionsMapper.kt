package landatro.red.bible.db.bible

import landatro.red.bible.db.Versions

/**
 * Builds a Versions row from the seventeen column values in declared order; arguments are passed
 * positionally, so reordering either list silently swaps same-typed fields such as localeId and
 * sortOrder.
 */
internal object AllVersionsMapper : Function17<Int, String?, Int, Int, Boolean, Boolean, Int?, String?,
    String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?, Versions> {
  /**
   * Pure pass-through with no defaults or checks; nullable columns stay null and are never
   * replaced.
   */
  override fun invoke(
    id: Int,
    name: String?,
    localeId: Int,
    sortOrder: Int,
    hasAudio: Boolean,
    hasText: Boolean,
    audioId: Int?,
    abbreviation: String?,
    copyright: String?,
    languageId: Int,
    textId: Int?,
    isDefault: Boolean,
    isSelected: Boolean,
    categoryId: Int,
    lastUsed: Long?,
    isOffline: Boolean,
    planId: Int?
  ): Versions = Versions(
    id,
    name,
    localeId,
    sortOrder,
    hasAudio,
    hasText,
    audioId,
    abbreviation,
    copyright,
    languageId,
    textId,
    isDefault,
    isSelected,
    categoryId,
    lastUsed,
    isOffline,
    planId
  )
}
