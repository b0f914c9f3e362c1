/*
 * Registers every analytics event subclass with its polymorphic base types in one shared
 * serializers module, then encodes and decodes values as JSON text or as ProtoBuf bytes. Both
 * format instances are built from that same module, so a subclass registered here can be handled
 * by either format. Calls go through serialize and deserialize. Each picks a branch from the
 * FormatType it receives and hands the caller's strategy to the chosen format, so the type given
 * when reading has to match the type used when writing. The object is frozen once, in its
 * initializer, after both formats have been built.
 */
package landatro.red.dataman.api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.protobuf.ProtoBuf

import red.platform.http.FormatType
import red.platform.http.Serializer
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent
import landatro.red.dataman.api.model.AbstractShareEvent
import landatro.red.dataman.api.model.AnalyticsEvent
import landatro.red.dataman.api.model.bafk.ActivityStartedEvent
import landatro.red.dataman.api.model.bafk.KidsAchievementEarnedEvent
import landatro.red.dataman.api.model.bafk.KidsActivityCompletedEvent
import landatro.red.dataman.api.model.bafk.KidsItemCompletedEvent
import landatro.red.dataman.api.model.bafk.KidsPieceCollectedEvent
import landatro.red.dataman.api.model.bafk.KidsSetCompletedEvent
import landatro.red.dataman.api.model.bafk.KidsStoryNotCompletedEvent
import landatro.red.dataman.api.model.bafk.KidsTriviaAnswerEvent
import landatro.red.dataman.api.model.bafk.LanguageSwitchEvent
import landatro.red.dataman.api.model.bafk.SceneCompletedEvent
import landatro.red.dataman.api.model.bafk.StartStoryEvent
import landatro.red.dataman.api.model.bafk.StoryCompletedEvent
import landatro.red.dataman.api.model.bafk.StoryDownloadResultEvent
import landatro.red.dataman.api.model.bafk.StoryUninstalledEvent
import landatro.red.dataman.api.model.banner.BannerStatsBatchEvent
import landatro.red.dataman.api.model.bible.ChapterRequestEvent
import landatro.red.dataman.api.model.bible.TrialEndEvent
import landatro.red.dataman.api.model.bible.TrialStartEvent
import landatro.red.dataman.api.model.bible.VersionDownloadFailureEvent
import landatro.red.dataman.api.model.bible.VersionDownloadStartEvent
import landatro.red.dataman.api.model.bible.VersionDownloadSuccessEvent
import landatro.red.dataman.api.model.bible.VersionSetEvent
import landatro.red.dataman.api.model.discover.DiscoverItemTap
import landatro.red.dataman.api.model.discover.VideoAction
import landatro.red.dataman.api.model.giving.GivingCauseEvent
import landatro.red.dataman.api.model.giving.GivingClickEvent
import landatro.red.dataman.api.model.giving.GivingLandingEvent
import landatro.red.dataman.api.model.guidedprayer.GPBackgroundAudioCompleteEvent
import landatro.red.dataman.api.model.guidedprayer.GPBackgroundAudioPlayEvent
import landatro.red.dataman.api.model.guidedprayer.GPBackgroundAudioStopEvent
import landatro.red.dataman.api.model.guidedprayer.GuideModuleAction
import landatro.red.dataman.api.model.guidedprayer.GuideModuleView
import landatro.red.dataman.api.model.installations.InstallationsV2
import landatro.red.dataman.api.model.media.AbstractMediaCompleteEvent
import landatro.red.dataman.api.model.media.AbstractMediaPlayEvent
import landatro.red.dataman.api.model.media.AbstractMediaStopEvent
import landatro.red.dataman.api.model.metrics.RequestManagerCumulativeResponseMetricEvent
import landatro.red.dataman.api.model.metrics.RequestManagerExecutionExceptionMetricEvent
import landatro.red.dataman.api.model.metrics.RequestManagerResponseCodeMetricEvent
import landatro.red.dataman.api.model.metrics.RequestManagerUrlMetricEvent
import landatro.red.dataman.api.model.moments.MomentEvent
import landatro.red.dataman.api.model.onboarding.OnboardingChoiceTap
import landatro.red.dataman.api.model.organizations.OrganizationProfileShareEvent
import landatro.red.dataman.api.model.plans.PlanDayComplete
import landatro.red.dataman.api.model.podcasts.EpisodeAudioCompleteEvent
import landatro.red.dataman.api.model.podcasts.EpisodeAudioPlayEvent
import landatro.red.dataman.api.model.podcasts.EpisodeAudioStopEvent
import landatro.red.dataman.api.model.podcasts.PodcastEpisodeInteraction
import landatro.red.dataman.api.model.reader.ReaderThemeSetEvent
import landatro.red.dataman.api.model.users.UserCreated
import landatro.red.dataman.api.model.users.UserRecencyEvent

/* ktlint-disable indent
   ktlint-disable no-wildcard-imports
   ktlint-disable import-ordering */
object DataManApiSerializer : Serializer {

    /**
     * Maps each polymorphic base type to the concrete classes allowed behind it, keyed both by
     * class and by each serializer's serial name. When a value is encoded through a base type's
     * polymorphic serializer, its runtime class is looked up under that base. A class missing
     * there makes encoding throw a SerializationException, and an unknown discriminator makes
     * decoding throw. The call order inside the block does not affect lookup. Two different
     * classes that share a serial name under one base make the builder throw when this module is
     * built. That happens on first access to the object.
     */
    internal val context: SerializersModule = SerializersModule {

        //analytics
        polymorphic(AnalyticsEvent::class, VideoAction::class, VideoAction.serializer())
        // For example, a UserRecencyEvent encoded as AnalyticsEvent through JSON carries "@type"
        // set to UserRecencyEvent's serial name. Encoded with UserRecencyEvent.serializer()
        // directly, it carries no discriminator, because only the polymorphic path adds one.
        polymorphic(AnalyticsEvent::class, UserRecencyEvent::class, UserRecencyEvent.serializer())
        polymorphic(AnalyticsEvent::class, UserCreated::class, UserCreated.serializer())
        // Same three-argument call as the single-line entries, only wrapped. The base, the
        // concrete class and that class's own serializer must agree, or encoding through the base
        // fails.
        polymorphic(
            AnalyticsEvent::class,
            ActivityStartedEvent::class,
            ActivityStartedEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            LanguageSwitchEvent::class,
            LanguageSwitchEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            SceneCompletedEvent::class,
            SceneCompletedEvent.serializer()
        )
        polymorphic(AnalyticsEvent::class, StartStoryEvent::class, StartStoryEvent.serializer())
        polymorphic(
            AnalyticsEvent::class,
            StoryCompletedEvent::class,
            StoryCompletedEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            StoryDownloadResultEvent::class,
            StoryDownloadResultEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            StoryUninstalledEvent::class,
            StoryUninstalledEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            BannerStatsBatchEvent::class,
            BannerStatsBatchEvent.serializer()
        )
        // The seven Kids events below are registered under AnalyticsEvent here and again under
        // AbstractAnalyticsEvent further down. Adding another Kids event means adding it in both
        // places.
        polymorphic(
            AnalyticsEvent::class,
            KidsAchievementEarnedEvent::class,
            KidsAchievementEarnedEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            KidsActivityCompletedEvent::class,
            KidsActivityCompletedEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            KidsItemCompletedEvent::class,
            KidsItemCompletedEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            KidsPieceCollectedEvent::class,
            KidsPieceCollectedEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            KidsSetCompletedEvent::class,
            KidsSetCompletedEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            KidsStoryNotCompletedEvent::class,
            KidsStoryNotCompletedEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            KidsTriviaAnswerEvent::class,
            KidsTriviaAnswerEvent.serializer()
        )
        polymorphic(AnalyticsEvent::class, DiscoverItemTap::class, DiscoverItemTap.serializer())
        polymorphic(AnalyticsEvent::class, OnboardingChoiceTap::class, OnboardingChoiceTap.serializer())
        polymorphic(AnalyticsEvent::class, GuideModuleView::class, GuideModuleView.serializer())
        polymorphic(AnalyticsEvent::class, GuideModuleAction::class, GuideModuleAction.serializer())
        // Each GP background audio event is registered under three bases: AnalyticsEvent,
        // AbstractAnalyticsEvent and one of the media bases. Lookup is per base, so a registration
        // under one base does not make the class readable through another.
        polymorphic(
            AnalyticsEvent::class,
            GPBackgroundAudioPlayEvent::class,
            GPBackgroundAudioPlayEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            GPBackgroundAudioStopEvent::class,
            GPBackgroundAudioStopEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            GPBackgroundAudioCompleteEvent::class,
            GPBackgroundAudioCompleteEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            ChapterRequestEvent::class,
            ChapterRequestEvent.serializer()
        )
        polymorphic(AnalyticsEvent::class, VersionSetEvent::class, VersionSetEvent.serializer())
        polymorphic(
            AnalyticsEvent::class,
            VersionDownloadStartEvent::class,
            VersionDownloadStartEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            VersionDownloadFailureEvent::class,
            VersionDownloadFailureEvent.serializer()
        )
        polymorphic(
            AnalyticsEvent::class,
            VersionDownloadSuccessEvent::class,
            VersionDownloadSuccessEvent.serializer()
        )
        polymorphic(AnalyticsEvent::class, MomentEvent::class, MomentEvent.serializer())
        polymorphic(AnalyticsEvent::class, GivingClickEvent::class, GivingClickEvent.serializer())
        polymorphic(AnalyticsEvent::class, GivingLandingEvent::class, GivingLandingEvent.serializer())
        polymorphic(AnalyticsEvent::class, GivingCauseEvent::class, GivingCauseEvent.serializer())
        polymorphic(AnalyticsEvent::class, ReaderThemeSetEvent::class, ReaderThemeSetEvent.serializer())
        // PodcastEpisodeInteraction is listed only under the two analytics bases. A property typed
        // as one of the media bases cannot hold it when encoded or decoded.
        polymorphic(AnalyticsEvent::class, PodcastEpisodeInteraction::class, PodcastEpisodeInteraction.serializer())
        polymorphic(AnalyticsEvent::class, EpisodeAudioPlayEvent::class, EpisodeAudioPlayEvent.serializer())
        polymorphic(AnalyticsEvent::class, EpisodeAudioStopEvent::class, EpisodeAudioStopEvent.serializer())
        polymorphic(AnalyticsEvent::class, EpisodeAudioCompleteEvent::class, EpisodeAudioCompleteEvent.serializer())
        polymorphic(AnalyticsEvent::class, PlanDayComplete::class, PlanDayComplete.serializer())
        polymorphic(AnalyticsEvent::class, InstallationsV2::class, InstallationsV2.serializer())
        polymorphic(AnalyticsEvent::class, TrialStartEvent::class, TrialStartEvent.serializer())
        polymorphic(AnalyticsEvent::class, TrialEndEvent::class, TrialEndEvent.serializer())
        // OrganizationProfileShareEvent is the only class registered under AbstractShareEvent. A
        // value read through that base accepts only its discriminator.
        polymorphic(AnalyticsEvent::class, OrganizationProfileShareEvent::class, OrganizationProfileShareEvent.serializer())
        // The four RequestManager metric events follow the same rule as every other entry. Each
        // must also appear in the AbstractAnalyticsEvent list to be readable through that base.
        polymorphic(AnalyticsEvent::class, RequestManagerUrlMetricEvent::class, RequestManagerUrlMetricEvent.serializer())
        polymorphic(AnalyticsEvent::class, RequestManagerResponseCodeMetricEvent::class, RequestManagerResponseCodeMetricEvent.serializer())
        polymorphic(AnalyticsEvent::class, RequestManagerExecutionExceptionMetricEvent::class, RequestManagerExecutionExceptionMetricEvent.serializer())
        polymorphic(AnalyticsEvent::class, RequestManagerCumulativeResponseMetricEvent::class, RequestManagerCumulativeResponseMetricEvent.serializer())

        //analytics abstract
        polymorphic(AbstractAnalyticsEvent::class, UserRecencyEvent::class, UserRecencyEvent.serializer())
        // This list repeats the AnalyticsEvent registrations for AbstractAnalyticsEvent, without
        // VideoAction. A VideoAction can therefore be encoded or decoded as AnalyticsEvent but not
        // as AbstractAnalyticsEvent.
        polymorphic(AbstractAnalyticsEvent::class, UserCreated::class, UserCreated.serializer())
        polymorphic(AbstractAnalyticsEvent::class, ActivityStartedEvent::class, ActivityStartedEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, LanguageSwitchEvent::class, LanguageSwitchEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, SceneCompletedEvent::class, SceneCompletedEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, StartStoryEvent::class, StartStoryEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, StoryCompletedEvent::class, StoryCompletedEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, StoryDownloadResultEvent::class, StoryDownloadResultEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, StoryUninstalledEvent::class, StoryUninstalledEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, BannerStatsBatchEvent::class, BannerStatsBatchEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, KidsAchievementEarnedEvent::class, KidsAchievementEarnedEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, KidsActivityCompletedEvent::class, KidsActivityCompletedEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, KidsItemCompletedEvent::class, KidsItemCompletedEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, KidsPieceCollectedEvent::class, KidsPieceCollectedEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, KidsSetCompletedEvent::class, KidsSetCompletedEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, KidsStoryNotCompletedEvent::class, KidsStoryNotCompletedEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, KidsTriviaAnswerEvent::class, KidsTriviaAnswerEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, DiscoverItemTap::class, DiscoverItemTap.serializer())
        polymorphic(AbstractAnalyticsEvent::class, OnboardingChoiceTap::class, OnboardingChoiceTap.serializer())
        polymorphic(AbstractAnalyticsEvent::class, GuideModuleView::class, GuideModuleView.serializer())
        polymorphic(AbstractAnalyticsEvent::class, GuideModuleAction::class, GuideModuleAction.serializer())
        polymorphic(AbstractAnalyticsEvent::class, GPBackgroundAudioPlayEvent::class, GPBackgroundAudioPlayEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, GPBackgroundAudioStopEvent::class, GPBackgroundAudioStopEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, GPBackgroundAudioCompleteEvent::class, GPBackgroundAudioCompleteEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, ChapterRequestEvent::class, ChapterRequestEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, VersionSetEvent::class, VersionSetEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, VersionDownloadStartEvent::class, VersionDownloadStartEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, VersionDownloadFailureEvent::class, VersionDownloadFailureEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, VersionDownloadSuccessEvent::class, VersionDownloadSuccessEvent.serializer())
        // Kept in the same order as the AnalyticsEvent list. Comparing the two lists side by side
        // shows at once which classes are registered under only one base.
        polymorphic(AbstractAnalyticsEvent::class, MomentEvent::class, MomentEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, GivingClickEvent::class, GivingClickEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, GivingLandingEvent::class, GivingLandingEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, GivingCauseEvent::class, GivingCauseEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, ReaderThemeSetEvent::class, ReaderThemeSetEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, PodcastEpisodeInteraction::class, PodcastEpisodeInteraction.serializer())
        polymorphic(AbstractAnalyticsEvent::class, EpisodeAudioPlayEvent::class, EpisodeAudioPlayEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, EpisodeAudioStopEvent::class, EpisodeAudioStopEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, EpisodeAudioCompleteEvent::class, EpisodeAudioCompleteEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, PlanDayComplete::class, PlanDayComplete.serializer())
        polymorphic(AbstractAnalyticsEvent::class, InstallationsV2::class, InstallationsV2.serializer())
        polymorphic(AbstractAnalyticsEvent::class, TrialStartEvent::class, TrialStartEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, TrialEndEvent::class, TrialEndEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, OrganizationProfileShareEvent::class, OrganizationProfileShareEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, RequestManagerUrlMetricEvent::class, RequestManagerUrlMetricEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, RequestManagerResponseCodeMetricEvent::class, RequestManagerResponseCodeMetricEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, RequestManagerExecutionExceptionMetricEvent::class, RequestManagerExecutionExceptionMetricEvent.serializer())
        polymorphic(AbstractAnalyticsEvent::class, RequestManagerCumulativeResponseMetricEvent::class, RequestManagerCumulativeResponseMetricEvent.serializer())

        //analytics share
        polymorphic(AbstractShareEvent::class, OrganizationProfileShareEvent::class, OrganizationProfileShareEvent.serializer())

        //analytics media play
        polymorphic(AbstractMediaPlayEvent::class, GPBackgroundAudioPlayEvent::class, GPBackgroundAudioPlayEvent.serializer())
        // AbstractMediaPlayEvent accepts exactly two subclasses: the guided prayer background
        // audio play event and the podcast episode play event. Any other play event fails under
        // this base until it is added here.
        polymorphic(AbstractMediaPlayEvent::class, EpisodeAudioPlayEvent::class, EpisodeAudioPlayEvent.serializer())
        //analytics media stop
        polymorphic(AbstractMediaStopEvent::class, GPBackgroundAudioStopEvent::class, GPBackgroundAudioStopEvent.serializer())
        // AbstractMediaStopEvent has the same pair of subclasses as the play base, with the stop
        // variants. Both must keep their registrations under the analytics bases above as well.
        polymorphic(AbstractMediaStopEvent::class, EpisodeAudioStopEvent::class, EpisodeAudioStopEvent.serializer())
        //analytics media complete
        polymorphic(AbstractMediaCompleteEvent::class, GPBackgroundAudioCompleteEvent::class, GPBackgroundAudioCompleteEvent.serializer())
        // Closes the third media base with the complete variants. Each media event therefore
        // appears under three bases: AnalyticsEvent, AbstractAnalyticsEvent and its media base.
        polymorphic(AbstractMediaCompleteEvent::class, EpisodeAudioCompleteEvent::class, EpisodeAudioCompleteEvent.serializer())

    }

    /**
     * The JSON instance keeps its default settings apart from the module and the class
     * discriminator "@type" (a model has a property "type"). Polymorphic values carry it with each
     * subclass's serial name. When decoding, an unknown
     * discriminator value or an unexpected key makes decodeFromString throw.
     */
    private val json: Json = Json { serializersModule = context; classDiscriminator = "@type" }
    /**
     * ProtoBuf has no classDiscriminator option. It finds subclass serializers for polymorphic
     * values through the same context, so a registration added above applies to this format too.
     */
    private val protobuf: ProtoBuf = ProtoBuf { serializersModule = context }

    /**
     * Kotlin runs property initializers and init blocks in text order. This block therefore runs
     * after context, json and protobuf are assigned. A property declared below it would still be
     * unassigned when freeze is called.
     */
    init {
        // Called once, when the object is first initialized. Whatever freeze does then applies to
        // an object whose formats are already fully built.
        freeze()
    }

    /**
     * Converts o into bytes with the caller's strategy. The module is consulted only where that
     * strategy reaches a polymorphic base.
     */
    override fun <T> serialize(type: FormatType, serializer: SerializationStrategy<T>, o: T): ByteArray {
        // This when is an expression with no else branch, so it covers every FormatType value.
        // Adding a constant to FormatType stops this from compiling until a branch is added.
        return when (type) {
            FormatType.JSON -> {
                // JSON goes through a String first. encodeToByteArray then writes it as UTF-8, so
                // a character such as "é" becomes two bytes.
                json.encodeToString(serializer, o).encodeToByteArray()
            }
            FormatType.PROTOBUF -> {
                // Writes binary ProtoBuf directly, with no text step. The result is not readable
                // as UTF-8 and has to be read back with FormatType.PROTOBUF.
                protobuf.encodeToByteArray(serializer, o)
            }
        }
    }

    /**
     * The reverse of serialize. type must be the one the bytes were written with: JSON bytes read
     * as PROTOBUF, or the other way round, either throw or yield wrong values.
     */
    override fun <T> deserialize(type: FormatType, deserializer: DeserializationStrategy<T>, data: ByteArray): T {
        return when (type) {
            FormatType.JSON -> {
                // decodeToString replaces malformed UTF-8 sequences with U+FFFD instead of
                // throwing. A bad byte inside a string value can therefore slip through as that
                // character, while a bad byte outside a string makes the JSON parse throw.
                json.decodeFromString(deserializer, data.decodeToString())
            }
            FormatType.PROTOBUF -> {
                // Decodes straight from the byte array. Unknown polymorphic type names are
                // resolved against the same context that json uses.
                protobuf.decodeFromByteArray(deserializer, data)
            }
        }
    }

}
/* ktlint-enable indent
   ktlint-enable no-wildcard-imports
   ktlint-enable import-ordering */
