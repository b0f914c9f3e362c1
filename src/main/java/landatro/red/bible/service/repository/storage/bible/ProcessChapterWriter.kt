package landatro.red.bible.service.repository.storage.bible

import java.io.File
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion

/**
 * Used when dealing with the downloaded `.zip` of `.jsonc` files: rather than having to store them
 * all on the heap for delayed processing, each chapter is immediately "flushed" to disk.
 */
internal class ProcessChapterWriter(
    private val version: BibleVersion,
    private val chaptersFolder: File,
) : suspend (String, ByteArray) -> Unit {

    /**
     * Writes each chapter as soon as it arrives, so the heap never holds the whole archive.
     */
    override suspend operator fun invoke(usfm: String, bytes: ByteArray) {
        val ref = BibleReference(usfm, version.id)
        BibleStorage.writeChapter(version, ref, chaptersFolder, bytes)
    }
}
