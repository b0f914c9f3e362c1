package landatro.red.bible.model

/**
 * A chapter part exposes the same content, verses and references as a full chapter.
 */
interface IChapterPart: IChapterBase {
    /** Returns a cached instance of this part. */
    fun asCachedPart(): IChapterPart?
}
