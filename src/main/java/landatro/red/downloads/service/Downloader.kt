package landatro.red.downloads.service

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import red.listeners.Listeners
import red.platform.io.fileSystem
import red.platform.threads.freeze
import landatro.red.downloads.model.Download

internal object Downloader {
  /**
   * Prepare to resume a Download
   * Returns the current file length to resume the Download from. Uses 0 if the file does not exist.
   */
  suspend fun prepareForResume(download: Download): ResumeState {
    // A missing file means starting from byte 0, which makes download overwrite rather than
    // append.
    if (!fileSystem.exists(download.destination)) return ResumeState(download, 0)
    val currentFileSize = fileSystem.getFileLength(download.destination)
    return ResumeState(download, currentFileSize)
  }

  /**
   * Downloads from [inputStream] to the input [file].
   */
  @Throws(IOException::class)
  suspend fun download(
    listeners: Listeners<DownloadListener>,
    downloadId: Long,
    identifier: String,
    inputStream: InputStream,
    startBytesRead: Long,
    totalContentLength: Long,
    file: File
  ) {
    val buffer = ByteArray(8096)
    var bytesRead = -1
    var bytesReadTotal = 0L
    var communicationCount = 0

    // A positive start offset appends to the partial file already on disk. Otherwise any existing
    // file is truncated.
    val os: OutputStream = if (startBytesRead <= 0L) {
      // Write file
      fileSystem.newOutputStream(file, false)
    } else {
      // Append file
      fileSystem.newOutputStream(file, true)
    }
    try {
      listeners.dispatchNotifyListeners { it.onProgress(downloadId, 0, totalContentLength) }
      while (inputStream.read(buffer).also { bytesRead = it } != -1) {
        bytesReadTotal += bytesRead
        ++communicationCount
        os.write(buffer, 0, bytesRead)
        // With an 8096-byte buffer, progress fires at most every 404,800 bytes. Short reads make
        // the gap smaller.
        if (communicationCount % 50 == 0) { // Report Progress every 8kb*50
          listeners.dispatchNotifyListeners {
            it.onProgress(downloadId, bytesReadTotal, totalContentLength)
          }
        }
      }
      // A length of -1 means the size is unknown, so the byte count is not checked.
      check(bytesReadTotal == totalContentLength || totalContentLength == -1L) { "Failed to download all bytes" }
      os.flush()
      os.close()
      listeners.dispatchNotifyListeners {
        it.onProgress(downloadId, bytesReadTotal, totalContentLength) // Final Report Progress
        it.onDownloadComplete(downloadId) // Download Complete
      }
    } catch (e: Exception) {
      // Frozen so it can be passed to listeners running on other threads.
      e.freeze()
      listeners.dispatchNotifyListeners {
        it.onDownloadFailed(downloadId, e) // Download Failed
      }
      // Closed after listeners are notified. The partial file stays on disk.
      os.close()
    }
  }
}
