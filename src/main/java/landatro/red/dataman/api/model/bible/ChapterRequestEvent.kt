/*
 * Describes one chapter-request analytics event that kotlinx.serialization can encode and that
 * also implements java.io.Serializable. Every field is optional except created, which defaults to
 * the current time from now() when none is passed. In protobuf, fields are matched by their
 * ProtoNumber, not by declaration order, so trialActive keeps number 11 even though it sits before
 * 9 and 10. Each constructed instance is passed to freeze() before it is returned.
 */
package landatro.red.dataman.api.model.bible

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent
import landatro.red.dataman.api.model.ChapterRequestIntent
import landatro.red.dataman.api.model.ChapterRequestIntentSerializer
import landatro.red.dataman.api.model.ChapterRequestStorageLocation
import landatro.red.dataman.api.model.ChapterRequestStorageLocationSerializer

/**
 * Expected Analytics Event for Chapter Requests
 */
@KSerializable
@SerialName("bible.ChapterRequestEvent")
data class ChapterRequestEvent(
    @SerialName("book_chapter_usfm") @ProtoNumber(1) val bookChapterUsfm: String? =null,
    @ProtoNumber(2) val version: Int? = null,
    @ProtoNumber(3) val usfms: List<String>? = null,
    @ProtoNumber(4) val offline: Boolean? = null,
    @SerialName("metadata_build") @ProtoNumber(5) val metadataBuild: Int? = null,
    @ProtoNumber(6) val success: Boolean? = null,
    @SerialName("storage_location") @KSerializable(ChapterRequestStorageLocationSerializer::class) @ProtoNumber(7) val storageLocation: ChapterRequestStorageLocation? = null,
    @SerialName("request_intent") @KSerializable(ChapterRequestIntentSerializer::class) @ProtoNumber(8) val requestIntent: ChapterRequestIntent? = null,
    @SerialName("trial_active") @ProtoNumber(11) val trialActive: Boolean? = null,
    @SerialName("request_time") @ProtoNumber(9) val requestTime: Int? = null,
    @SerialName("error_message") @ProtoNumber(10) val errorMessage: String? = null,
    @ProtoNumber(200) @KSerializable(with = DateSerializer::class) override val created: Date = now(),
) : AbstractAnalyticsEvent(), Serializable {

    /**
     * The init block runs after every constructor property has been assigned, so freeze() sees the
     * final field values.
     */
    init {
        // Because copy() on a data class calls the constructor, each copy is frozen too.
        freeze()
    }
}
