/*
 * Moment is a feed item that kotlinx serialization can encode, with fixed protobuf field numbers
 * on each property, and it runs freeze on itself whenever it is constructed. Its companion turns a
 * server kind string into a MomentViewType that picks how the item is shown, and derives negative
 * IDs for local, verse-of-the-day and verse-image moments from a day of the year plus a
 * per-category offset. The public getVotdId and getVotdImageId read the current date through now
 * and toCalendar, then pass its dayOfYear down to the shared getMomentId formula. The remaining
 * constants are kind strings, local ID numbers and home feed offsets kept beside that mapping.
 */
package landatro.red.moments.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.Calendar
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import red.platform.toCalendar
import landatro.red.bible.model.VerseOfTheDay
import landatro.red.bible.reference.BibleReference

/**
 * Each property has a fixed ProtoNumber, so its protobuf tag stays the same even if the order of
 * properties changes. SerialName only renames kindId, kindColor and updated for formats that use
 * field names, such as JSON. The properties marked Transient (107, 108, 113 and 114) are never
 * written or read by kotlinx serialization, so they come back from decoding as their null defaults
 * and their ProtoNumber has no effect on the wire.
 */
@Serializable
public data class Moment(
    @ProtoNumber(1) public val id: Long,
    @ProtoNumber(2) public val base: MomentBase? = null,
    @ProtoNumber(3) public val commenting: MomentCommenting? = null,
    @ProtoNumber(4) @Serializable(with = DateSerializer::class) val created: Date? = null,
    @ProtoNumber(5) public val extras: MomentExtras? = null,
    @ProtoNumber(6) @SerialName("kind_color") public val kindColor: String? = null,
    @ProtoNumber(7) @SerialName("kind_id") public val kindId: String? = null,
    @ProtoNumber(8) public val liking: MomentLiking? = null,
    @ProtoNumber(9) @SerialName("updated_dt") @Serializable(with = DateSerializer::class) public val updated: Date? = null,
    @ProtoNumber(100) public val behaviors: MomentClientSideBehavior? = null,
    @ProtoNumber(101) public val clientId: String? = null,
    @ProtoNumber(102) public val viewType: MomentViewType = MomentViewType.UNKNOWN,
    @ProtoNumber(103) public val source: Long = 0,
    @ProtoNumber(104) public val page: Int = 0,
    @ProtoNumber(105) public val clientExtras: ClientExtras? = null,
    @ProtoNumber(106) public val banner: MomentBanner? = null,
    @ProtoNumber(107) @Transient public val verseOfTheDay: VerseOfTheDay? = null,
    @ProtoNumber(108) @Transient public val story: MomentStory? = null,
    @ProtoNumber(109) public val plans: MomentPlans? = null,
    @ProtoNumber(110) public val badges: List<MomentBadgeProgress>? = null,
    @ProtoNumber(111) public val prayer: MomentPrayer? = null,
    @ProtoNumber(112) public val verses: List<MomentVerse?>? = null,
    @ProtoNumber(113) @Transient public val storyReferences: List<BibleReference>? = null,
    @ProtoNumber(114) @Transient public val stories: List<MomentStory>? = null
) {
    // The constructor runs this block, so every instance is frozen as it is built, including those
    // made by the generated copy function.
    init {
        freeze(this)
    }

    public companion object {
        /**
         * A null kind and any kind not listed both give DEFAULT_MOMENT. Several versioned kinds
         * fold into one view type; for example, "badge.v1", "badge.v2" and "badge.v3" all give
         * BADGE_MOMENT, and "plan_subscription.v2" gives PLAN_SUBSCRIBED_MOMENT. Matching is exact
         * and case-sensitive, so "VOTD" does not match "votd".
         */
        public fun getType(type: String?): MomentViewType {
            if (type == null) return MomentViewType.DEFAULT_MOMENT
            return when (type) {
                KIND_VOTD -> MomentViewType.VOTD
                KIND_VOTD_SET -> MomentViewType.VOTD_SET
                KIND_PLANS -> MomentViewType.PLANS
                KIND_LANGUAGE -> MomentViewType.SET_LANGUAGE
                KIND_SYSTEM_ID -> MomentViewType.SYSTEM_MOMENT
                KIND_VOTD_OFFER -> MomentViewType.VOTD_OFFER
                // The v1 and v2 plan completion kinds are shown the same way.
                KIND_PLAN_COMPLETE,
                KIND_PLAN_COMPLETE_V2 -> MomentViewType.PLAN_COMPLETE_MOMENT
                KIND_PLAN_SEGMENT_COMPLETE,
                KIND_PLAN_SEGMENT_COMPLETE_V2 -> MomentViewType.PLAN_SEGMENT_MOMENT
                KIND_PLAN_SUBSCRIBED,
                KIND_PLAN_SUBSCRIBED_V2 -> MomentViewType.PLAN_SUBSCRIBED_MOMENT
                KIND_HIGHLIGHT_ID -> MomentViewType.HIGHLIGHT_MOMENT
                // The plural images kind and the three single image kinds all map to IMAGE_MOMENT.
                KIND_IMAGES_ID,
                KIND_IMAGE_V1_ID,
                KIND_IMAGE_V2_ID,
                KIND_IMAGE_V3_ID -> MomentViewType.IMAGE_MOMENT
                KIND_FRIEND_SUGGESTED -> MomentViewType.FRIEND_SUGGESTED
                KIND_FRIEND_CONNECT -> MomentViewType.FRIEND_CONNECT
                KIND_FRIENDSHIP -> MomentViewType.FRIENDSHIP_MOMENT
                KIND_BADGE_PROGRESS -> MomentViewType.BADGE_PROGRESS
                KIND_BADGE,
                KIND_BADGE_V2,
                KIND_BADGE_V3 -> MomentViewType.BADGE_MOMENT
                KIND_BOOKMARK_ID -> MomentViewType.BOOKMARK_MOMENT
                KIND_NOTE_ID -> MomentViewType.NOTE_MOMENT
                KIND_PROMOTED_SIMPLE_ID -> MomentViewType.BANNER_SIMPLE_MOMENT
                KIND_PROMOTED_RICH_ID -> MomentViewType.BANNER_RICH_MOMENT
                KIND_KBE -> MomentViewType.KIDS_STORIES
                KIND_DOWNLOAD_BIBLE -> MomentViewType.DOWNLOAD_BIBLE
                else -> return MomentViewType.DEFAULT_MOMENT
            }
        }

        /**
         * Retrieves the ID for a local moment based off of the given day of the year.
         *
         * @param dayOfYear A day of the year.
         * @return A Moment ID which can be set in the base of a Moment object.
         */
        public fun getLocalId(dayOfYear: Int): Long {
            // Uses OFFSET_LOCAL (1000), so day 45 gives -(45 + 1000) = -1045.
            return getMomentId(dayOfYear, OFFSET_LOCAL)
        }

        /**
         * OFFSET_VOTD is 0, so the ID is just the negated day; day 45 gives -45.
         */
        private fun getVotdId(dayOfYear: Int): Long {
            return getMomentId(dayOfYear, OFFSET_VOTD)
        }

        /**
         * Retrieves the VOTD moment ID for the day of the year of the given calendar.
         *
         * @param calendar A Calendar object set to the desired date.
         */
        private fun getVotdId(calendar: Calendar): Long {
            return getVotdId(calendar.dayOfYear)
        }

        /**
         * Returns the VOTD moment ID for the current date.
         */
        public fun getVotdId(): Long {
            // The result depends on the current date's dayOfYear, so calls made on either side of
            // the day boundary return different IDs.
            return getVotdId(now().toCalendar())
        }

        /**
         * Moment IDs are the negated sum of the day of the year and an offset.
         *
         * @param dayOfYear The day in a year.
         * @return The ID of the Moment.
         */
        private fun getMomentId(dayOfYear: Int, offset: Int): Long {
            // The sum is formed as an Int and then widened. For days 1 to 366 the three offsets
            // give ranges that do not overlap: verse of the day -1 to -366, local -1001 to -1366,
            // verse image -2001 to -2366.
            return -(dayOfYear + offset).toLong()
        }

        /**
         * Retrieves the ID for the image of the VOTD based off of the given day of the year.
         * @see getVotdId
         */
        private fun getVotdImageId(dayOfYear: Int): Long {
            // Uses OFFSET_VOTDIMAGE (2000), so day 45 gives -2045.
            return getMomentId(dayOfYear, OFFSET_VOTDIMAGE)
        }

        /**
         * Returns the VOTD image moment ID for the current date.
         * @see getVotdId
         */
        public fun getVotdImageId(): Long {
            return getVotdImageId(now().toCalendar())
        }

        /**
         * Returns the VOTD image ID for a given date.
         * @see getVotdId
         */
        private fun getVotdImageId(calendar: Calendar): Long {
            return getVotdImageId(calendar.dayOfYear)
        }

        private const val KEY_BASE = "VerseOfTheDay"

        public const val KIND_VOTD: String = "votd"
        private const val OFFSET_VOTD = 0

        /**
         * This constant is private, so in the shown code only getType reads it, where it maps to
         * VOTD_SET.
         */
        private const val KIND_VOTD_SET: String = "votd.set"

        public const val LOCALID_VOTD_SET: Int = 8

        public const val LOCALID_DOWNLOAD: Int = 0

        public const val KIND_DOWNLOAD_BIBLE: String = "download_bible"
        /**
         * The sum is worked out at compile time, giving 10002.
         */
        public const val HOMEFEED_OFFSET_DOWNLOAD: Long = 10001 + 1

        public const val LOCALID_LANGUAGE: Int = 1

        public const val KIND_LANGUAGE: String = "bible_language"
        /**
         * The sum is worked out at compile time, giving 9001.
         */
        public const val HOMEFEED_OFFSET_LANGUAGE: Long = 9000 + 1

        public const val KIND_PLANS: String = "plans"

        public const val LOCALID_PLANS: Int = 3

        public const val KIND_PLAN_CAROUSEL: String = "reading_plan_carousel.v1"

        public const val LOCALID_WELCOME: Int = 4

        public const val KIND_WELCOME: String = "welcome"

        public const val KIND_BANNER: String = "banner.v0"

        public const val KIND_COMMENT: String = "comment"

        public const val LOCALID_ADD_FRIEND: Int = 2

        public const val KIND_ADD_FRIEND: String = "add_friend"

        public const val LOCALID_FRIEND_SUGGESTED: Int = 5

        public const val KIND_FRIEND_SUGGESTED: String = "friend_suggestions"

        public const val LOCALID_FRIEND_CONNECT: Int = 6

        public const val KIND_FRIEND_CONNECT: String = "friend_suggestions.connect"
        /**
         * TOP, TIPPY_TOP and VOTD are above Int.MAX_VALUE (2147483647), so these offsets must be
         * Long. TIPPY_TOP is exactly 1000000 greater than TOP.
         */
        public const val HOMEFEED_OFFSET_TOP: Long = 2591000000
        public const val HOMEFEED_OFFSET_TIPPY_TOP: Long = 2592000000
        public const val HOMEFEED_OFFSET_VOTD: Long = 2400000000
        public const val HOMEFEED_OFFSET_SUGGESTED_FRIEND: Long = 3000
        public const val HOMEFEED_OFFSET_BADGE_PROGRESS: Long = 4000
        public const val HOMEFEED_OFFSET_KIDS_STORIES: Long = 5000
        public const val HOMEFEED_OFFSET_BANNER: Long = 6000
        public const val HOMEFEED_OFFSET_PRAYER: Long = 7000
        public const val HOMEFEED_OFFSET_PLAN_CAROUSEL: Long = 8000
        /**
         * This is private and is used only by getType, which maps it to VOTD_OFFER.
         */
        private const val KIND_VOTD_OFFER: String = "votd.offer"
        public const val VOTD_OFFER_1: String = "OFFER_1"
        public const val VOTD_OFFER_2: String = "OFFER_2"
        public const val LOCALID_VOTD_OFFER: Int = 7
        private const val CREATIVE_ID_TIMEOUT = 2592000000L
        public const val CREATIVE_ID_FRIEND_SUGGESTED: String = "client_side_friend_suggest"
        public const val CREATIVE_ID_FRIEND_CONNECT: String = "client_side_friend_connect"
        private const val KIND_FRIENDSHIP = "friendship.v2"
        /**
         * Together with OFFSET_VOTD (0) and OFFSET_VOTDIMAGE (2000), this offset keeps each
         * category of derived ID in its own range of 1000.
         */
        private const val OFFSET_LOCAL = 1000
        private const val KIND_PLAN_COMPLETE = "plan_completion.v1"
        private const val KIND_PLAN_COMPLETE_V2 = "plan_completion.v2"

        public const val KIND_BOOKMARK_ID: String = "bookmark.v1"

        public const val KIND_NOTE_ID: String = "note.v1"

        public const val KIND_HIGHLIGHT_ID: String = "highlight.v1"

        public const val KIND_IMAGES_ID: String = "images.v1"

        /**
         * The image v1 to v3 kinds are private and are read only in getType's IMAGE_MOMENT branch.
         */
        private const val KIND_IMAGE_V1_ID = "image.v1"

        private const val KIND_IMAGE_V2_ID = "image.v2"

        private const val KIND_IMAGE_V3_ID = "image.v3"

        private const val KIND_BADGE = "badge.v1"

        private const val KIND_BADGE_V2 = "badge.v2"

        private const val KIND_BADGE_V3 = "badge.v3"

        public const val KIND_BADGE_PROGRESS: String = "badge-progress"

        private const val KIND_PLAN_SUBSCRIBED = "plan_subscription.v1"

        private const val KIND_PLAN_SUBSCRIBED_V2 = "plan_subscription.v2"

        /**
         * Both segment completion versions map to PLAN_SEGMENT_MOMENT.
         */
        private const val KIND_PLAN_SEGMENT_COMPLETE = "plan_segment_completion.v1"
        private const val KIND_PLAN_SEGMENT_COMPLETE_V2 = "plan_segment_completion.v2"

        /**
         * getType maps this kind to SYSTEM_MOMENT.
         */
        private const val KIND_SYSTEM_ID = "system.v1"

        /**
         * The simple and rich promoted kinds map to the BANNER_SIMPLE_MOMENT and
         * BANNER_RICH_MOMENT view types.
         */
        private const val KIND_PROMOTED_SIMPLE_ID = "promoted_simple.v1"
        private const val KIND_PROMOTED_RICH_ID = "promoted_rich.v1"

        public const val KIND_GUIDED_PRAYER: String = "guided-prayer"
        public const val LOCALID_GUIDED_PRAYER: Int = 16

        public const val KIND_PRAYER_LIST: String = "prayer-list"
        public const val LOCALID_PRAYER_LIST: Int = 19
        /**
         * getType maps this kind to KIDS_STORIES, and the kind stays public, unlike most of the
         * kinds used only inside getType.
         */
        public const val KIND_KBE: String = "kids_bible_experience"
        public const val LOCALID_KIDS_STORIES: Int = 17
        /**
         * Derived verse image IDs therefore run from -2001 to -2366, below the local range.
         */
        private const val OFFSET_VOTDIMAGE = 2000

        public const val KIND_COMMUNITY_PLACEHOLDER: String = "community_placeholder"
        public const val LOCALID_COMMUNITY_PLACEHOLDER: Int = 18
        /**
         * Every LOCALID_ constant in this companion has a different value: 0 to 8, 10, 13, 14 and
         * 16 to 20.
         */
        public const val LOCALID_BADGE_PROGRESS: Int = 14
        public const val LOCALID_BANNER: Int = 13
        public const val LOCALID_VOTD: Int = 10
        public const val LOCALID_STORIES: Int = 20
    }
}
