/*
 * Turns seventeen already-decoded column values into a Versions row, forwarding each argument
 * unchanged and in declared order to the Versions constructor.
 */
package landatro.red.bible.db.bible

import landatro.red.bible.db.Versions

/**
 * Its Function17 signature matches the row builder that the versions cursor mappers accept, so it
 * can be passed to them directly; nothing is checked or converted here.
 */
internal object DownloadedVersionsMapper : Function17<Int, String?, Int, Int, Boolean, Boolean, Int?, String?,
    String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?, Versions> {
  /**
   * Arguments are positional, so swapping neighbours of the same type, such as maxBuild and
   * minBuild, compiles silently.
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
  ): Versions = Versions(
    id,
    languageTag,
    maxBuild,
    minBuild,
    downloadable,
    redownloadable,
    agreementVersion,
    name,
    abbreviation,
    audio,
    userAgreementVersion,
    downloaded,
    upgradable,
    orderIndex,
    downloadId,
    playedAudio,
    preferredAudioId
  )
}
