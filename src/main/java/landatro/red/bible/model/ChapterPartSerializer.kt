/*
 * Keeps one shared IChapterPartSerializer in an atomic reference. serialize and deserialize return
 * null until initialize has set it.
 */
package landatro.red.bible.model

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

object ChapterPartSerializer {
    private val serializer = AtomicReference<IChapterPartSerializer?>(null)

    fun initialize(serializer: IChapterPartSerializer) {
        this.serializer.setAssertTrue(serializer)
    }

    fun serialize(part: IChapterPart): ByteArray? {
        return serializer.value?.serialize(part)
    }

    fun deserialize(bytes: ByteArray): IChapterPart? {
        return serializer.value?.deserialize(bytes)
    }
}
