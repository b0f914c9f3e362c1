/*
 * Builds a Chapter from the raw bytes an ILegacySystem returns for a reference. It decodes the
 * bytes into HTML and takes the human name, USFM and previous and next links from the version's
 * navigation.
 */
@file:JvmName("LegacySystemKt")

package landatro.red.bible.legacy

import landatro.red.bible.model.Chapter
import landatro.red.bible.model.HtmlContent
import landatro.red.bible.model.ReferenceDetailWithHuman
import landatro.red.bible.model.StoredChapter
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.repository.storage.bible.BibleStorage

fun ILegacySystem.getChapter(version: BibleVersion, reference: BibleReference): Chapter? {
    // A null from the legacy system means it has no content, and getChapter returns null without
    // touching navigation.
    val legacyContent = getChapterContent(reference) ?: return null
    val ref = version.navigation.getChapter(reference)
    // Decode legacy content: swap each byte pair and rotate every byte left by 3 bits
    for (i in legacyContent.indices step 2) {
        // The decoding works in place on the array that getChapterContent returned; for example,
        // [a, b, c] becomes [rot(b), rot(a), rot(c)], and 0x81 rotated left by 3 gives 0x0C.
        if (legacyContent.size > i + 1) {
            val temp = legacyContent[i + 1].toUByte().rotateLeft(3).toByte()
            legacyContent[i + 1] = legacyContent[i].toUByte().rotateLeft(3).toByte()
            legacyContent[i] = temp
        } else {
            // An odd-length array leaves one last byte with no partner, so that byte is only
            // rotated.
            legacyContent[i] = legacyContent[i].toUByte().rotateLeft(3).toByte()
        }
    }

    val content = HtmlContent(legacyContent.decodeToString())
    val human = ReferenceDetailWithHuman(ref.human, listOf(ref.usfm), reference.version)
    // The previous and next links stay null when navigation returns no neighbouring chapter.
    val prev = version.navigation.getPrevChapter(reference)?.let {
        BibleStorage.toNav(it, version.id)
    }
    val next = version.navigation.getNextChapter(reference)?.let {
        BibleStorage.toNav(it, version.id)
    }

    return StoredChapter(content, human, next = next, previous = prev)
}
