package landatro.red.bible.model

import landatro.red.bible.reference.BibleReference

suspend fun IChapter.suspendGetPart(reference: BibleReference): IChapterPart {
    // Throws ClassCastException for any IChapter that is not a Chapter.
    this as Chapter
    return this.internalGetPart(reference)
}

suspend fun IChapter.suspendGetContentForCopy(): String {
    this as Chapter
    return this.internalGetContentForCopy()
}
