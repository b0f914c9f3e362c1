/*
 * Installs a downloaded Bible bundle: it writes the archive content into the version's download
 * folder and decodes the version and configuration bytes through temporary files. The results go
 * to the repository and to version storage. The version is processed and stored before the
 * configuration is applied. Any exception is logged and rethrown, and the temporary version and
 * configuration files are deleted either way.
 */
package landatro.red.bible.service.repository

import red.platform.Log
import red.platform.io.fileSystem
import red.platform.io.writeFile
import landatro.red.bible.model.BibleBundle
import landatro.red.bible.model.BibleConfiguration
import landatro.red.bible.model.BibleVersionImpl
import landatro.red.bible.model.Version
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.SupportedBibleBundle
import landatro.red.bible.service.readData
import landatro.red.bible.service.repository.storage.bible.BibleStorage
import landatro.red.bible.service.repository.storage.version.VersionStorage

/**
 * Installs a Bible version from a [BibleBundle] into the local storage.
 */
@Throws(Exception::class)
internal suspend fun installBibleVersion(
    bundle: BibleBundle,
    supportedBibleBundle: SupportedBibleBundle
): BibleVersion {
    // Rejects a bundle whose language tag differs from the supported entry before any file is
    // written.
    check(bundle.languageTag == supportedBibleBundle.languageTag) { "Unsupported language tag" }

    val versionTmp = fileSystem.newFile(fileSystem.getTempDirectory(), "version.tmp")
    val configTmp = fileSystem.newFile(fileSystem.getTempDirectory(), "config.tmp")
    var bibleVersion: BibleVersion? = null
    try {
        if (!fileSystem.exists(fileSystem.getTempDirectory()) && !fileSystem.mkdirs(fileSystem.getTempDirectory())) {
            throw Exception("error writing bundles")
        }

        val folder = BibleStorage.getVersionFolderForDownload(bundle.versionId)
        val zipTmp = fileSystem.newFile(folder, "version.zip.tmp")

        // Bundle content is mandatory, so a null value throws before the version is read.
        fileSystem.writeFile(zipTmp, checkNotNull(bundle.content) { "BibleBundle content required for installing bundle" })

        fileSystem.writeFile(versionTmp, checkNotNull(bundle.version) { "BibleBundle version required for installing bundle" })
        // The version bytes are written to a temp file first so readData can decode them, and a
        // null result aborts the install.
        val version = versionTmp.readData(Version.serializer())
            ?: error("error deserializing version from BibleBundle")
        bibleVersion = BibleVersionImpl(version, null)

        BibleRepository.process(bibleVersion)
        VersionStorage.store(bibleVersion)

        fileSystem.writeFile(configTmp, checkNotNull(bundle.configuration) { "BibleBundle configuration required for installing bundle" })
        val configuration = configTmp.readData(BibleConfiguration.serializer())
            ?: error("error deserializing bible configuration from bundle")
        BibleRepository.onConfiguration(configuration)
    } catch (e: Exception) {
        Log.e("BibleRepository", "error installing bible bundles", e)
        // Rethrowing passes the failure to the caller after logging it, so no partial result is
        // returned.
        throw e
    } finally {
        fileSystem.deleteFile(versionTmp)
        fileSystem.deleteFile(configTmp)
    }

    // Every failure is rethrown, so reaching this line means bibleVersion was assigned after
    // decoding.
    return checkNotNull(bibleVersion) { "Failed to get version" }
}
