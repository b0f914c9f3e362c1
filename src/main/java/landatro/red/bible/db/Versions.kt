/*
 * Holds one row of version metadata: build range, download and upgrade state, agreement versions,
 * names, audio settings and ordering, with toString listing every field on its own line.
 */
package landatro.red.bible.db

/**
 * Nullable fields such as languageTag, name, abbreviation, downloadId and preferredAudioId may be
 * absent in a row, while the non-null ones must always be present.
 */
data class Versions(
    val id: Int,
    val languageTag: String?,
    val maxBuild: Int,
    val minBuild: Int,
    val downloadable: Boolean,
    val redownloadable: Boolean,
    val agreementVersion: Int?,
    val name: String?,
    val abbreviation: String?,
    val audio: Int,
    val userAgreementVersion: Int?,
    val downloaded: Boolean,
    val upgradable: Boolean,
    val orderIndex: Int,
    val downloadId: Long?,
    val playedAudio: Boolean,
    val preferredAudioId: Int?
) {
  /**
   * Null fields print as the text null, because the string template converts each value with
   * toString.
   */
  override fun toString(): String = """
  |Versions [
  |  id: $id
  |  languageTag: $languageTag
  |  maxBuild: $maxBuild
  |  minBuild: $minBuild
  |  downloadable: $downloadable
  |  redownloadable: $redownloadable
  |  agreementVersion: $agreementVersion
  |  name: $name
  |  abbreviation: $abbreviation
  |  audio: $audio
  |  userAgreementVersion: $userAgreementVersion
  |  downloaded: $downloaded
  |  upgradable: $upgradable
  |  orderIndex: $orderIndex
  |  downloadId: $downloadId
  |  playedAudio: $playedAudio
  |  preferredAudioId: $preferredAudioId
  |]
  """.trimMargin()
}
