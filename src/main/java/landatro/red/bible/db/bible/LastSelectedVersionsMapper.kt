/*
 * Assembles a Versions row from seventeen decoded values, passing each one through unchanged in
 * the order it is declared.
 */
package landatro.red.bible.db.bible

import landatro.red.bible.db.Versions

/**
 * Its signature matches the versions cursor mapper's row builder, so it can serve as one. It does
 * no null handling or Boolean decoding of its own.
 */
internal object LastSelectedVersionsMapper : Function17<Int, String?, Int, Int, Boolean, Boolean, Int?, String?,
    String?, Int, Int?, Boolean, Boolean, Int, Long?, Boolean, Int?, Versions> {
  /**
   * The arguments are passed by position. Reordering the parameters or the constructor arguments
   * would swap same-typed fields, such as the nullable agreementVersion and userAgreementVersion.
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
