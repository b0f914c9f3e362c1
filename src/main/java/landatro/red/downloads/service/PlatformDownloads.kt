// The Android side of Downloads: fetches a Download over HTTP into its file through Downloader and tells the listeners.
package landatro.red.downloads.service

import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import red.listeners.Listeners
import landatro.red.downloads.model.Download

/**
 * Keeps the live Call of each download id so that cancel can reach a fetch that is running.
 */
internal object PlatformDownloads {
    private val listeners = Listeners<DownloadListener>()
    private val client by lazy { OkHttpClient() }
    /**
     * One entry per download id. A second fetch of the same id replaces the entry, so cancel
     * reaches only the latest call.
     */
    private val calls = ConcurrentHashMap<Long, Call>()

    fun addListener(listener: DownloadListener) {
        listeners.addListener(listener)
    }

    fun removeListener(listener: DownloadListener) {
        listeners.removeListener(listener)
    }

    suspend fun download(download: Download) {
        // Starts at byte 0, so no Range header is sent.
        fetch(download, 0L)
    }

    /**
     * Asks the server for the bytes after those already in the file; a server that sends the whole
     * file again has it rewritten from the start.
     */
    suspend fun resume(resumeState: ResumeState) {
        // fileLength is the byte count already on disk. A value of 0 behaves like a fresh
        // download.
        fetch(resumeState.download, resumeState.fileLength)
    }

    fun cancel(download: Download) {
        // A cancelled call fails in execute or while the body is read, and that failure is
        // reported through onDownloadFailed.
        calls.remove(download.id)?.cancel()
    }

    private suspend fun fetch(download: Download, fileLength: Long) {
        val identifier = download.id.toString()
        val builder = Request.Builder().url(download.url.toString())
        // addHeader keeps repeated names. The header() call below replaces any Range that came
        // from the stored headers.
        download.headers.headers.forEach { (name, values) -> values.forEach { builder.addHeader(name, it) } }
        // Example: with 1000 bytes on disk this sends "bytes=1000-", which asks for everything
        // from offset 1000.
        if (fileLength > 0L) builder.header("Range", "bytes=$fileLength-")
        val call = client.newCall(builder.build())
        calls[download.id] = call
        try {
            // execute blocks the calling thread. use closes the response on success and on
            // failure.
            call.execute().use { response ->
                if (!response.isSuccessful) throw java.io.IOException("Download failed: HTTP ${response.code()}")
                val body = response.body() ?: throw java.io.IOException("Download failed: no body")
                // Only a 206 Partial Content answer continues at fileLength. A 200 carries the
                // whole file, so writing restarts at 0.
                val start = if (response.code() == 206) fileLength else 0L
                // Sent only after a successful status and a present body, so a request that fails
                // early never reports started.
                listeners.dispatchNotifyListeners { it.onDownloadStarted(download.id, identifier) }
                Downloader.download(listeners, download.id, identifier, body.byteStream(), start, body.contentLength(), download.destination)
            }
        } catch (e: Exception) {
            // Every exception, including one caused by cancel, is reported as a failure and is not
            // rethrown.
            listeners.dispatchNotifyListeners { it.onDownloadFailed(download.id, e) }
        } finally {
            // Runs on every path, so a finished fetch no longer counts as cancellable.
            calls.remove(download.id)
        }
    }
}
