package landatro.red.bible.model

/**
 * Represents the outer part of content in a chapter.
 */
interface IChapter: IChapterBase {
}
