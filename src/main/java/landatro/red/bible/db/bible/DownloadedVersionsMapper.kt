package landatro.red.bible.db.bible

import landatro.red.bible.db.Versions

/**
 * Same positional Versions construction as the other version mappers; swapping two arguments of
 * equal type compiles without error.
 */
internal object DownloadedVersionsMapper : Function17<Int, String?, Int, Int, Boolean, Boolean, Int?, String?,
    String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?, Versions> {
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
