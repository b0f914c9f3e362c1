/*
 * Streams a zip file entry by entry, buffering each entry in memory and passing it, in archive
 * order, to a suspending callback keyed by its path.
 */
package landatro.red.bible.service.repository.storage.bible

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream
import landatro.red.bible.reference.BibleVersion

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun decompress(version: BibleVersion, file: File, callback: suspend (k: String, v: ByteArray) -> Unit) {
    FileInputStream(file).use { fis ->
        ZipInputStream(fis).use { zis ->
            val bos = ByteArrayOutputStream()
            val buff = ByteArray(8096)
            while (true) {
                val chapterZipEntry = zis.nextEntry ?: break
                // Entry names need at least two slash-separated parts, e.g. "3/jhn1.txt" gives key
                // "3.jhn1".
                val nameParts = chapterZipEntry.name.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // key is "<build>.<chapter file name without extension>"
                val key =
                    "${nameParts[0]}.${nameParts[1].split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]}"
                bos.reset()
                var ret = zis.read(buff)
                // read returns -1 at the end of the current entry, not the whole archive.
                while (ret != -1) {
                    bos.write(buff, 0, ret)
                    ret = zis.read(buff)
                }
                // toByteArray copies, so the callback may keep the array after reset.
                callback(key, bos.toByteArray())
                bos.reset()
                zis.closeEntry()
            }
        }
    }
}
