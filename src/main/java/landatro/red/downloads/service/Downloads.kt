/*
 * Coordinates downloads: it records each request in DownloadStore, makes sure the destination's
 * parent directory exists, hands the download to PlatformDownloads on the network context and
 * returns the stored id. The init block registers an internal download listener and a connectivity
 * listener on the main dispatcher. The download listener is built over the same activeDownloads
 * object that isActive and resume read, so resume skips downloads already tracked there. resume
 * restarts only stored downloads whose priority allows it, after Downloader prepares their resume
 * state. cancel stops the platform transfer, then deletes the file and the stored record.
 */
package landatro.red.downloads.service

import java.io.File

import red.platform.Log
import red.platform.http.URL
import red.platform.io.fileSystem
import red.platform.network.ConnectivityState
import red.platform.network.NetworkConnectivity
import red.platform.threads.freeze
import red.tasks.CoroutineDispatchContext
import red.tasks.CoroutineDispatchers
import red.tasks.Dispatchers

import landatro.red.downloads.model.Download
import landatro.red.downloads.model.DownloadHeaders
import landatro.red.downloads.model.DownloadPriority

object Downloads {

    private val activeDownloads = ActiveDownloads()
    /**
     * This listener receives the same activeDownloads instance that isActive and resume consult.
     */
    private val downloadListener = DownloadListenerImpl(activeDownloads).also { it.freeze() }
    private val networkListener = ConnectivityListenerImpl().also { it.freeze() }

    init {
        Dispatchers.mainDispatcher.dispatch {
            PlatformDownloads.addListener(downloadListener)
            NetworkConnectivity.addListener(networkListener)
        }
    }

    /**
     * Registers on the calling thread without freezing, unlike the suspend addListener below,
     * which freezes the listener and switches to main.
     */
    fun addListenerSync(listener: DownloadListener) {
        PlatformDownloads.addListener(listener)
    }

    suspend fun addListener(listener: DownloadListener) {
        listener.freeze()
        CoroutineDispatchers.withMain {
            PlatformDownloads.addListener(listener)
        }
    }

    fun removeListenerSync(listener: DownloadListener) {
        PlatformDownloads.removeListener(listener)
    }

    suspend fun removeListener(listener: DownloadListener) {
        listener.freeze()
        CoroutineDispatchers.withMain {
            PlatformDownloads.removeListener(listener)
        }
    }

    fun isActive(id: Long): Boolean {
        return activeDownloads.contains(id)
    }

    suspend fun resume() {
        CoroutineDispatchers.async { DownloadStore.getDownloads() }.await().forEach { download ->
            if (activeDownloads.contains(download.id)) {
                return@forEach
            }
            when {
                // Example: an Immediate download found while offline falls through to else and is
                // skipped until a later resume call, while a Background one resumes either way.
                download.priority == DownloadPriority.Immediate && NetworkConnectivity.state == ConnectivityState.Online -> {
                    // Immediate downloads resume only while online
                }
                download.priority == DownloadPriority.Background -> {
                    // Background downloads always resume
                }
                else -> {
                    return@forEach // skip to next requested download
                }
            }

            val resumeState = Downloader.prepareForResume(download)
            PlatformDownloads.resume(resumeState)
        }
    }

    suspend fun download(
            headers: DownloadHeaders,
            url: URL,
            file: File,
            priority: DownloadPriority
    ): Long {
        Log.i("Downloads", "Prepping download: $url")

        val download = DownloadStore.addPendingDownload(headers, url, file, priority)

        Log.i("Downloads", "Pending download logged: $url")

        val parentDir = fileSystem.getParent(download.destination) ?: throw IllegalArgumentException("Must have a parent file")
        if (!fileSystem.exists(parentDir) && !fileSystem.mkdirs(parentDir)) {
            throw IllegalStateException("Failed to create directory")
        }
        Log.i("Downloads", "Launching download: $url")

        // The launch is not awaited, so the id is returned once the transfer is scheduled, not
        // when it finishes.
        CoroutineDispatchers.launch(CoroutineDispatchContext.Network) {
            PlatformDownloads.download(download)
        }
        Log.i("Downloads", "Download launched (${download.id}): $url")
        return download.id
    }

    suspend fun cancel(id: Long) {
        val download = DownloadStore.getDownload(id) ?: return
        // The transfer is stopped before its file and stored record are removed.
        PlatformDownloads.cancel(download)
        fileSystem.deleteFile(download.destination)
        DownloadStore.deleteDownload(id)
    }
}
