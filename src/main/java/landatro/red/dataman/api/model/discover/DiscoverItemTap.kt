/*
 * Records an analytics event for a tap on an item in a discover section, saying which section,
 * which position and which item, plus the app, plan and video languages. Every property is
 * nullable and defaults to null except the creation time, which defaults to the current time.
 * kotlinx.serialization annotations give each property a JSON name and a protobuf field number.
 * Each instance is frozen as soon as it is built.
 */
package landatro.red.dataman.api.model.discover

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent
import landatro.red.dataman.api.model.AnalyticsDiscoverSectionType
import landatro.red.dataman.api.model.AnalyticsDiscoverSectionTypeSerializer
import java.util.Date

/**
 * Protobuf numbers 1 to 10 are the event's own fields, while created uses 200, apart from that
 * range. Changing any ProtoNumber or SerialName changes the encoded form.
 */
@Serializable
@SerialName("discover.DiscoverItemTap")
data class DiscoverItemTap(

    @ProtoNumber(1)
    @SerialName("section_type")
    @Serializable(AnalyticsDiscoverSectionTypeSerializer::class)
    val sectionType: AnalyticsDiscoverSectionType? = null,

    @ProtoNumber(2)
    @SerialName("section_index")
    val sectionIndex: Int? = null,

    @ProtoNumber(3)
    @SerialName("tapped_index")
    val tappedIndex: Int? = null,

    @ProtoNumber(4)
    @SerialName("item_text")
    val itemText: String? = null,

    @ProtoNumber(5)
    @SerialName("item_id")
    val itemId: Int? = null,

    @ProtoNumber(6)
    @SerialName("app_language")
    val appLanguage: String? = null,

    @ProtoNumber(7)
    @SerialName("plan_language")
    val planLanguage: String? = null,

    @ProtoNumber(8)
    @SerialName("video_language")
    val videoLanguage: String? = null,

    @ProtoNumber(9)
    @SerialName("tapped_in_see_all")
    val tappedInSeeAll: Boolean? = null,

    @ProtoNumber(10)
    @SerialName("item_sid")
    val itemSid: String? = null,

    @ProtoNumber(200)
    @SerialName("created")
    @Serializable(DateSerializer::class)
    override val created: Date = now()

) : AbstractAnalyticsEvent(), java.io.Serializable {

    // Same as the primary constructor, with the creation date set to now
    constructor(
        sectionType: AnalyticsDiscoverSectionType? = null,
        sectionIndex: Int? = null,
        tappedIndex: Int? = null,
        itemText: String? = null,
        itemId: Int? = null,
        appLanguage: String? = null,
        planLanguage: String? = null,
        videoLanguage: String? = null,
        tappedInSeeAll: Boolean? = null,
        itemSid: String? = null
    ) : this(
        sectionType,
        sectionIndex,
        tappedIndex,
        itemText,
        itemId,
        appLanguage,
        planLanguage,
        videoLanguage,
        tappedInSeeAll,
        itemSid,
        now()
    )

    /**
     * Both constructors end up here, because the secondary one delegates to the primary one.
     * Freeze therefore runs once per instance, after all properties are set.
     */
    init {
        this.freeze()
    }
}
