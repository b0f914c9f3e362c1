/*
 * Mirrors download lifecycle events into the shared active-id set and the persisted download
 * store. Each callback launches a coroutine and returns at once. Progress events are ignored.
 */
package landatro.red.downloads.service

import red.platform.threads.freeze
import red.tasks.CoroutineDispatchers
import landatro.red.downloads.model.DownloadState

internal class DownloadListenerImpl(private val activeDownloads: ActiveDownloads) : DownloadListener {
  init {
    freeze()
  }

  override fun onDownloadStarted(downloadId: Long, identifier: String?) {
    CoroutineDispatchers.launch {
      activeDownloads.add(downloadId)
      // The id joins the active set before the stored state becomes Downloading.
      DownloadStore.setDownloadStateAndIdentifier(downloadId, DownloadState.Downloading, identifier)
    }
  }

  override fun onDownloadFailed(downloadId: Long, error: Exception) {
    CoroutineDispatchers.launch {
      activeDownloads.remove(downloadId)
      // A failed download keeps its stored record, marked Failed, so it stays in the store.
      DownloadStore.setDownloadState(downloadId, DownloadState.Failed)
    }
  }

  override fun onDownloadComplete(downloadId: Long) {
    CoroutineDispatchers.launch {
      activeDownloads.remove(downloadId)
      // A finished download's record is deleted instead of being marked complete.
      DownloadStore.deleteDownload(downloadId)
    }
  }

  override fun onProgress(downloadId: Long, downloadedBytes: Long, totalContentLength: Long) {
    // Progress is not tracked here
  }
}
