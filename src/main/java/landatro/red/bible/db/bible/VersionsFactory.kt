/*
 * Builds a Versions from seventeen values whose types match what VersionsCursorMapper reads from
 * columns 0 through 16, so it can serve as that mapper's function.
 */
package landatro.red.bible.db.bible

import landatro.red.bible.db.Versions

private object VersionsFactory : Function17<Int, String?, Int, Int, Boolean, Boolean, Int?, String?,
    String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?, Versions> {
  /**
   * Each argument is forwarded to the Versions constructor in the same order. Keeping both
   * parameter lists aligned is what places every column value in its matching field.
   */
  override fun invoke(
    id: Int,
    languageTag: String?,
    maxBuild: Int,
    minBuild: Int,
    downloadable: Boolean,
    redownloadable: Boolean,
    agreementVersion: Int?,
    name: String?,
    abbreviation: String?,
    audio: Int,
    userAgreementVersion: Int?,
    downloaded: Boolean,
    upgradable: Boolean,
    orderIndex: Int,
    downloadId: Long?,
    playedAudio: Boolean,
    preferredAudioId: Int?
  ): Versions = Versions(id, languageTag, maxBuild, minBuild, downloadable, redownloadable,
      agreementVersion, name, abbreviation, audio, userAgreementVersion, downloaded, upgradable,
      orderIndex, downloadId, playedAudio, preferredAudioId)
}
