/*
 * Verse-of-the-day record holding a Bible reference, a day number and optional image data, encoded
 * as protobuf.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference
import landatro.red.images.model.ImageMetadata

/**
 * ProtoNumber tags, not parameter order, identify fields on the wire; Transient content is never
 * encoded and decodes as null.
 */
@Serializable
data class VerseOfTheDay(
    @ProtoNumber(1) val originalReference: BibleReference,
    @ProtoNumber(7) val apiReference: BibleReference? = null,
    @ProtoNumber(2) val day: Int,
    @Transient val content: IChapterPart? = null,
    @ProtoNumber(3) val primaryImageId: Int? = null,
    @ProtoNumber(4) val primaryImage: ImageMetadata? = null,
    @ProtoNumber(5) val otherImages: List<ImageMetadata>? = null,
    @ProtoNumber(6) val images: List<ImageMetadata>? = null,
) {
    /**
     * Runs on every construction, copy() included, so each instance gets frozen.
     */
    init { this.freeze() }
}
