package landatro.red.bible.db.bible

import landatro.red.bible.db.Versions

private object VersionsFactory : Function17<Int, String?, Int, Int, Boolean, Boolean, Int?, String?,
    String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?, Versions> {
  /**
   * Passes the arguments positionally to Versions. Types repeat, such as Int, Boolean and String?,
   * so a swap between two of them would compile unnoticed.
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
