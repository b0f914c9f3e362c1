/*
 * Writes Bible bundles to disk and picks which trial bundle, if any, to offer for the current
 * locale and platform. Files are protobuf-encoded at paths from the metadata helpers: one
 * configuration file per bundle set, and a version file plus a downloaded content file per bundle.
 * downloadBundles writes them in that order, waiting for each content download through a suspended
 * Downloads listener before moving to the next bundle. getSupportedBundle reads trial
 * configurations from TrialRepository and offers nothing once any version is downloaded.
 */
package landatro.red.bible.service

import java.io.File

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.protobuf.ProtoBuf

import red.platform.io.getFileSystem

import landatro.red.bible.model.BundleMetaData
import landatro.red.bible.model.BundlesMetaData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.SerializationStrategy
import red.platform.Log
import red.platform.PlatformType
import red.platform.platformType
import red.platform.http.newURL
import red.platform.io.fileSystem
import red.platform.localization.Locales
import red.platform.localization.getApiTag2
import red.platform.network.ConnectivityType
import red.platform.network.NetworkConnectivity
import red.platform.threads.freeze
import red.tasks.launch
import landatro.red.bible.api.BibleApi
import landatro.red.bible.model.BibleBundle
import landatro.red.bible.model.BibleConfiguration
import landatro.red.bible.model.TrialConfiguration
import landatro.red.bible.model.Version
import landatro.red.bible.service.repository.TrialRepository
import landatro.red.bible.service.repository.storage.bible.BibleStorage
import landatro.red.bible.service.repository.storage.version.VersionItemStorage
import landatro.red.downloads.model.DownloadHeaders
import landatro.red.downloads.model.DownloadPriority
import landatro.red.downloads.service.DownloadListener
import landatro.red.downloads.service.Downloads

/**
 * Returns null when the file system's open returns null; otherwise decodes the whole byte array
 * with the given deserializer.
 */
suspend fun <T> File.readData(deserializer: DeserializationStrategy<T>): T? =
    getFileSystem().open(this)?.let { data -> ProtoBuf.decodeFromByteArray(deserializer, data) }

fun BundleMetaData.versionFile(): File = getFileSystem().newFile(contentDir, "version.cache")
fun BundleMetaData.contentFile(): File = getFileSystem().newFile(contentDir, "content.cache")
/**
 * configurationDir!! throws NullPointerException when the metadata has no configuration directory.
 */
fun BundlesMetaData.configurationFile(): File = getFileSystem().newFile(configurationDir!!, "configuration.cache")

internal class BibleBundlesServiceImpl : IBibleBundlesService {
    private val service by BibleService()

    //write out versions and content
    override suspend fun downloadBundles(data: BundlesMetaData): Boolean {
        // The configuration is written before any bundle, so it stays on disk even when a later
        // bundle fails.
        val config = service.getConfiguration()
        val configFile = data.configurationFile()
        writeData(configFile, config, BibleConfiguration.serializer())

        data.bundles.forEach { bundle ->
            val version = BibleApi.getVersion(bundle.versionId)!!
            val versionFile = bundle.versionFile()
            Log.i("BibleBundlesService", "writing version file... $versionFile")
            writeData(versionFile, version, Version.serializer())

            val contentFile = bundle.contentFile()
            if (!downloadContentZip(bundle.versionId, contentFile)) {
                throw Exception("Failed to download file: ${bundle.versionId} -> $contentFile")
            }
        }
        return true
    }

    private fun findSupportedBundle(
        versionConfigs: Map<Int, TrialConfiguration>,
        tag2: String,
        bundle: BibleBundle?,
        filter: (Map.Entry<Int, TrialConfiguration>) -> Boolean
    ): SupportedBibleBundle? {
        // Takes the first matching entry in the map's iteration order, or returns null when none
        // matches.
        val match = versionConfigs.entries.firstOrNull(filter)
        return match?.let {
            SupportedBibleBundle(
                languageTag = tag2,
                version = it.key,
                bundle = bundle,
                configuration = it.value
            )
        }
    }

    // Flattens the tag-to-configurations map into pairs, e.g. {"en": {1: a, 2: b}} gives [("en",
    // 1), ("en", 2)].
    override suspend fun getSupportedVersionIds(): List<Pair<String, Int>> {
        val repo = TrialRepository.instance
        val configs = repo.getConfigurations()
        return configs.flatMap { configGroup ->
            configGroup.value.map { versionConfig ->
                configGroup.key to versionConfig.key
            }
        }
    }

    override suspend fun getSupportedBundle(): SupportedBibleBundle? {
        //TODO test for downloaded versions or list of versions
        if (VersionItemStorage.hasDownloadedVersions()) {
            Log.w("BibleBundleService", "Already has downloaded versions, not returning supported versions")
            return null
        }
        val tag2 = Locales.default.getApiTag2()
        val repo = TrialRepository.instance
        val configs = repo.getConfigurations()
        val willDownload = configs[tag2]

        if (willDownload.isNullOrEmpty()) {
            Log.w("BibleBundleService", "No bundles available for: $tag2")
            return null
        }

        val supportedBundle: SupportedBibleBundle? = when (platformType) {
            PlatformType.iOS -> {
                // first() cannot throw here because the empty case returned above; iOS takes the
                // first configuration without consulting the bundle provider.
                val config = willDownload.entries.first()
                SupportedBibleBundle(version = config.key, languageTag = tag2, bundle = null, configuration = config.value)
            }
            PlatformType.Android -> {
                // With no bundle, the first filter compares keys to null and never matches. The
                // fallback filter ignores the entry, so it picks the first configuration only on
                // an unmetered fast connection, and otherwise none.
                val bundle = BibleBundleProvider.getBundle()
                if (bundle == null) {
                    Log.w("BibleBundleService", "Bundle provider didn't return anything")
                }

                //try and find by preferred version ID first
                findSupportedBundle(willDownload, tag2, bundle) { it.key == bundle?.versionId }
                    ?: findSupportedBundle(willDownload, tag2, bundle) { NetworkConnectivity.type == ConnectivityType.UnmeteredFast }
            }
            else -> null
        }

        if (supportedBundle == null) {
            Log.w("BibleBundleService", "Bundle not available for platform")
            return null
        }

        // Checked after selection so a version already stored is not offered again.
        if (BibleStorage.isDownloaded(supportedBundle.version)) {
            Log.w("BibleBundleService", "Version is already downloaded")
            return null
        }

        return supportedBundle
    }

    private suspend fun <T> writeData(file: File, obj: T, serializer: SerializationStrategy<T>) {
        fileSystem.writeFile(file, ProtoBuf.encodeToByteArray(serializer, obj))
    }

    private suspend fun downloadContentZip(versionId: Int, file: File): Boolean {
        val bibleVersion = service.getVersion(versionId)

        val endpoint = bibleVersion.offline?.url ?: throw NullPointerException("Missing download url: $versionId")
        val url = newURL("https:$endpoint")
        // The continuation resumes only from a listener callback for this download: true on
        // completion, the download's exception on failure. It never resumes with false, so the
        // check in downloadBundles only sees success or a thrown error.
        return suspendCancellableCoroutine { continuation ->
            freeze(continuation)
            // Runs on the main dispatcher, where the callbacks run, so contentDownloadId is set
            // before any of them can be called.
            red.tasks.launch(red.tasks.Dispatchers.mainDispatcher) {
                // -1 stands until Downloads.download returns the real id; the id checks ignore
                // callbacks for any other download.
                var contentDownloadId = -1L
                val listener = object : DownloadListener {
                    override fun onDownloadFailed(downloadId: Long, error: Exception) {
                        if (downloadId != contentDownloadId) return
                        // The listener removes itself before resuming, so later events cannot
                        // resume the continuation a second time.
                        Downloads.removeListenerSync(this)
                        continuation.resumeWithException(error)
                    }

                    override fun onDownloadComplete(downloadId: Long) {
                        if (downloadId != contentDownloadId) return
                        Downloads.removeListenerSync(this)
                        continuation.resume(true)
                    }

                    // Start and progress events do not affect the result, so they do nothing.
                    override fun onDownloadStarted(downloadId: Long, url: String?) {

                    }

                    override fun onProgress(downloadId: Long, bytesDone: Long, bytesTotal: Long) {

                    }
                }

                // The listener is registered before the download starts, so a completion reported
                // right away is not missed.
                Downloads.addListener(listener)
                contentDownloadId = Downloads.download(DownloadHeaders(emptyMap()), url, file, DownloadPriority.Immediate)
            }
        }
    }
}
