/*
 * Builds a GetVersionIdsDownloadIdPreferredAudioId from an id, an optional download id and an
 * optional preferred audio id, in the order the matching cursor mapper supplies them.
 */
package landatro.red.bible.db.bible

import landatro.red.bible.db.GetVersionIdsDownloadIdPreferredAudioId

private object VersionIdsDownloadIdPreferredAudioIdFactory : Function3<Int, Long?, Int?,
    GetVersionIdsDownloadIdPreferredAudioId> {
  override fun invoke(
    id: Int,
    downloadId: Long?,
    preferredAudioId: Int?
  ): GetVersionIdsDownloadIdPreferredAudioId =
      GetVersionIdsDownloadIdPreferredAudioId(id, downloadId, preferredAudioId)
}
