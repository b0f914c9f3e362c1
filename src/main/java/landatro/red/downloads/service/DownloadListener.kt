/*
 * Callback contract for the download lifecycle: start with an optional identifier, byte progress,
 * completion, and failure with its exception.
 */
package landatro.red.downloads.service

public interface DownloadListener {
  public fun onDownloadStarted(downloadId: Long, identifier: String?)
  public fun onProgress(downloadId: Long, downloadedBytes: Long, totalContentLength: Long)
  public fun onDownloadComplete(downloadId: Long)
  public fun onDownloadFailed(downloadId: Long, exception: Exception)
}
