/*
 * Pairs a required id with a nullable downloadId and a nullable preferredAudioId, and toString
 * lists all three, printing null for any that are absent.
 */
package landatro.red.bible.db

data class GetVersionIdsDownloadIdPreferredAudioId(
    val id: Int,
    val downloadId: Long?,
    val preferredAudioId: Int?
) {
    override fun toString(): String = """
  |GetVersionIdsDownloadIdPreferredAudioId [
  |  id: $id
  |  downloadId: $downloadId
  |  preferredAudioId: $preferredAudioId
  |]
  """.trimMargin()
}
