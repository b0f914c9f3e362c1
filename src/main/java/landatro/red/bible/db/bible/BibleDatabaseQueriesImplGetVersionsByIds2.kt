package landatro.red.bible.db.bible

import landatro.red.bible.db.Versions

/**
 * Default mapper that passes all seventeen columns, in order, straight to the Versions
 * constructor.
 */
private object BibleDatabaseQueriesImplGetVersionsByIds2 : Function17<Int, String?, Int, Int, Boolean, Boolean, Int?, String?, String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?, Versions> {
  /**
   * Argument order here must mirror both the cursor reader and the Versions constructor, since
   * most neighbours share a type.
   */
  override fun invoke(
    id: Int,
    title: String?,
    localeId: Int,
    sortOrder: Int,
    downloaded: Boolean,
    upgradable: Boolean,
    preferredAudioId: Int?,
    abbreviation: String?,
    copyright: String?,
    recommendedLocale: Int,
    downloadId: Int?,
    playedAudio: Boolean,
    hidden: Boolean,
    localesOrder: Int,
    lastUpdated: Long?,
    hasActiveDownload: Boolean,
    activeDownloadId: Int?
  ): Versions = Versions(
    id,
    title,
    localeId,
    sortOrder,
    downloaded,
    upgradable,
    preferredAudioId,
    abbreviation,
    copyright,
    recommendedLocale,
    downloadId,
    playedAudio,
    hidden,
    localesOrder,
    lastUpdated,
    hasActiveDownload,
    activeDownloadId
  )
}
