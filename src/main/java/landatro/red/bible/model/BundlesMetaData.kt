// The bundles to write out and the folder of the configuration (written from BibleBundlesServiceImpl).
package landatro.red.bible.model

import java.io.File

/**
 * configurationDir defaults to null, so callers may pass only the bundles.
 */
data class BundlesMetaData(
    val bundles: List<BundleMetaData>,
    val configurationDir: File? = null
)
