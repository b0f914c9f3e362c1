/*
 * Converts chapter parts to bytes and back; either direction may return null.
 */
package landatro.red.bible.model

interface IChapterPartSerializer {
    fun serialize(part: IChapterPart) : ByteArray?
    fun deserialize(bytes: ByteArray) : IChapterPart?
}
