/*
 * Bundles a chapter with its version build number and storage location.
 */
package landatro.red.bible.service.repository.storage.bible

import red.platform.io.StorageTypeLocation
import landatro.red.bible.model.Chapter

data class ChapterResult(
        val chapter: Chapter,
        val versionBuild: Int,
        val location: StorageTypeLocation
)
