package landatro.red.bible.db.bible

import landatro.red.bible.db.Versions

/**
 * Builds a Versions row from the seventeen column values in declared order; arguments are passed
 * positionally, so reordering either list silently swaps same-typed fields such as maxBuild and
 * minBuild.
 */
internal object AllVersionsMapper : Function17<Int, String?, Int, Int, Boolean, Boolean, Int?, String?,
    String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?, Versions> {
  /**
   * Pure pass-through with no defaults or checks; nullable columns stay null and are never
   * replaced.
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
