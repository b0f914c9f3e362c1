/*
 * Wraps a nullable download id in a GetVersionDownloadId, matching VersionDownloadIdCursorMapper's
 * function type.
 */
package landatro.red.bible.db.bible

import landatro.red.bible.db.GetVersionDownloadId

private object VersionDownloadIdFactory : Function1<Long?, GetVersionDownloadId> {
  override fun invoke(downloadId: Long?): GetVersionDownloadId = GetVersionDownloadId(downloadId)
}
