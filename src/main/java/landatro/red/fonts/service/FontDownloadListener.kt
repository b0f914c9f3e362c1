/*
 * Wraps a download listener for one font: it records each outcome in FontStore and relays events
 * to an optional caller-supplied listener. Completion and failure update FontStore on the
 * background dispatcher, forward the event there, and pass this wrapper to the completion
 * callback. Start and progress events reach the caller on the main dispatcher.
 */
package landatro.red.fonts.service

import red.platform.io.StorageTypeResult
import red.platform.threads.freeze
import red.tasks.Dispatchers
import landatro.red.downloads.service.DownloadListener
import landatro.red.downloads.service.Downloads

internal class FontDownloadListener(
  private val fontId: Int,
  private val storageTypeResult: StorageTypeResult,
  val originalListener: DownloadListener?,
  private val completionListener: DownloadCompletionListener
) : DownloadListener {
  override fun onDownloadComplete(downloadId: Long) {
    Dispatchers.backgroundDispatcher.dispatchCoroutine {
      FontStore.setFontDownloaded(fontId, true)
      // The file path and storage type both come from the StorageTypeResult given at construction.
      FontStore.setFontFileLocation(fontId, storageTypeResult.file.toString())
      FontStore.setFontStorageType(fontId, storageTypeResult.location)

      // Forward event to original listener if one was specified.
      val listener = originalListener ?: return@dispatchCoroutine
      // Removal only runs when an original listener exists; without one, the early return skips
      // both removeListener calls.
      Downloads.removeListener(this)
      listener.onDownloadComplete(downloadId)
      Downloads.removeListener(listener)
    }
    completionListener.onComplete(this)
  }

  override fun onDownloadFailed(downloadId: Long, error: Exception) {
    error.freeze()
    Dispatchers.backgroundDispatcher.dispatchCoroutine {
      FontStore.setFontDownloaded(fontId, false)
      // Drops the download ID that onDownloadStarted stored for this font.
      FontStore.deleteDownloadId(fontId)

      // Forward event to original listener if one was specified.
      val listener = originalListener ?: return@dispatchCoroutine
      Downloads.removeListener(this)
      listener.onDownloadFailed(downloadId, error)
      Downloads.removeListener(listener)
    }
    completionListener.onComplete(this)
  }

  override fun onDownloadStarted(downloadId: Long, identifier: String?) {
    // The ID is saved on the background dispatcher first, and only then is the start event
    // forwarded on the main dispatcher.
    Dispatchers.backgroundDispatcher.dispatch {
      // Update the font's download ID.
      FontStore.setDownloadId(fontId, downloadId)

      // Forward event to original listener if one was specified.
      Dispatchers.mainDispatcher.dispatch {
        originalListener?.onDownloadStarted(downloadId, identifier)
      }
    }
  }

  override fun onProgress(downloadId: Long, received: Long, size: Long) {
    // Progress is not stored; it is only forwarded.
    Dispatchers.mainDispatcher.dispatch {
      // Forward event to original listener if one was specified.
      originalListener?.onProgress(downloadId, received, size)
    }
  }
}
