/*
 * Converts any BibleVersion into a BibleVersionImpl. An existing BibleVersionImpl comes back
 * unchanged, so repeated calls are cheap and keep its list item and caches. Any other
 * implementation is copied field by field into fresh model objects: Version, Language, Publisher,
 * Offline, Platforms, Build, TextAndHTML, Book and BookChapter. The copy is then wrapped with no
 * list item.
 */
package landatro.red.bible.model

import landatro.red.bible.reference.BibleVersion

fun BibleVersion.asBibleVersionImpl(): BibleVersionImpl
{
    //Wrap the interface with a concrete implementation as needed.
    return if (this is BibleVersionImpl) this else
    {
        //Copies the interface data into a new Version.
        BibleVersionImpl(Version(
            id = this.id,
            audio = this.audio,
            text = this.text,
            localTitle = this.localTitle,
            title = this.title,
            localAbbreviation = this.localAbbreviation,
            abbreviation = this.abbreviation,
            language = this.language.let { Language(
                localName = it.localName,
                name = it.name,
                languageTag = it.languageTag,
                iso6391 = it.iso6391,
                iso6393 = it.iso6393,
                textDirection = it.textDirection,
                _secondaryLanguageTags = it.secondaryLanguageTags) },
            publisher = this.publisher.let { if (it == null) null else Publisher(id = it.id, name = it.name, description = it.description, url = it.url)},
            offline = this.offline.let { if (it == null) null else Offline(
                requireEmailAgreement = it.requireEmailAgreement,
                agreementVersion = it.agreementVersion,
                alwaysAllowUpdates = it.alwaysAllowUpdates,
                allowRedownload = it.allowRedownload,
                url = it.url,
                platforms = it.platforms.let { Platforms(android = it.android, blackberry = it.blackberry, ios = it.ios, win8 = it.win8, wp7 = it.wp7) },
                build = it.build.let { Build(min = it.min, max = it.max)})},
            readerFooter = this.readerFooter.let{ if (it == null) null else TextAndHTML(text = it.text, html = it.html)},
            readerFooterUrl = this.readerFooterUrl,
            metadataBuild= this.metadataBuild,
            copyrightShort = this.copyrightShort.let{ if (it == null) null else TextAndHTML(text = it.text, html = it.html)},
            copyrightLong = this.copyrightLong.let{ if (it == null) null else TextAndHTML(text = it.text, html = it.html)},
            platforms = this.platforms.let { Platforms(android = it.android, blackberry = it.blackberry, ios = it.ios, win8 = it.win8, wp7 = it.wp7) },
            books = this.books.map { Book(
                text = it.text,
                audio = it.audio,
                canon = it.canon,
                usfm = it.usfm,
                abbreviation = it.abbreviation,
                human = it.human,
                humanLong = it.humanLong,
                chapters = it.chapters.map { BookChapter(toc = it.toc, canonical = it.canonical, human = it.human, usfm = it.usfm)})},
            audioCount = this.audioCount), null)
    }
}
