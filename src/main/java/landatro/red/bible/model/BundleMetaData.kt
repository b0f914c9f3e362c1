// One bundle to write out: the version and the folder of its files (written from BibleBundlesServiceImpl).
package landatro.red.bible.model

import java.io.File

/**
 * Has no serialization annotation: a plain holder pairing a version id with its folder.
 */
data class BundleMetaData(
    val versionId: Int,
    val contentDir: File
)
