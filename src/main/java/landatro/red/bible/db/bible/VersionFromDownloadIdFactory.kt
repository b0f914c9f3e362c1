package landatro.red.bible.db.bible

import landatro.red.bible.db.Versions

private object VersionFromDownloadIdFactory : Function17<Int, String?, Int, Int, Boolean, Boolean,
    Int?, String?, String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?, Versions> {
  /**
   * Same argument order as the Versions constructor. Reordering parameters of equal type, such as
   * the Booleans, would compile but swap fields silently.
   */
  override fun invoke(
    id: Int,
    abbreviation: String?,
    languageId: Int,
    ownerId: Int,
    `default`: Boolean,
    rightToLeft: Boolean,
    categoryId: Int?,
    title: String?,
    localizedAbbreviation: String?,
    suggestedOrder: Int,
    audioId: Int?,
    hasAudio: Boolean,
    hasText: Boolean,
    bookCount: Int,
    downloadId: Long?,
    downloaded: Boolean,
    readerId: Int?
  ): Versions = Versions(id, abbreviation, languageId, ownerId, default, rightToLeft, categoryId,
      title, localizedAbbreviation, suggestedOrder, audioId, hasAudio, hasText, bookCount,
      downloadId, downloaded, readerId)
}
