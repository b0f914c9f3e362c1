/*
 * Wraps one nullable downloadId, so a missing value is kept and printed as null.
 */
package landatro.red.bible.db

data class GetVersionDownloadId(
    val downloadId: Long?
) {
    override fun toString(): String = """
  |GetVersionDownloadId [
  |  downloadId: $downloadId
  |]
  """.trimMargin()
}
