/*
 * Implements the stories service by passing lesson, module, color and cache calls to
 * StoriesRepository. It turns a null language tag into an empty string and uses the cached flag to
 * choose between cached and fresh repository calls. Its only logic of its own is the KBE check,
 * which compares the API tag of the resolved stories locale with a fixed list.
 */
package landatro.red.stories.service

import red.platform.http.headers.AcceptLanguage
import red.platform.localization.LocaleContext
import red.platform.localization.Locales
import red.platform.localization.getApiTag2
import landatro.red.bible.reference.BibleReference
import landatro.red.stories.api.model.CohortFilter
import landatro.red.stories.api.model.colors.Colors
import landatro.red.stories.api.model.lessons.Lesson
import landatro.red.stories.api.model.lessons.Lessons
import landatro.red.stories.api.model.modules.Modules

internal class StoriesServiceImpl : IStoriesService {

    override suspend fun isKBESupported(): Boolean {

        val supportedApiTags = listOf<String>(
            "en",
            "en_GB",
            "es",
            "es_ES"
        )

        // Takes the first locale resolved for stories and falls back to the Accept-Language locale
        // when none resolves. For example, an API tag of en_GB returns true, while fr returns
        // false.
        val locale = Locales.resolve(LocaleContext.STORIES, null).firstOrNull() ?: AcceptLanguage.locale
        return locale.getApiTag2() in supportedApiTags
    }


    override suspend fun getLesson(id: Int) = StoriesRepository.getLesson(id)
    override suspend fun getLessonModules(id: Int) = StoriesRepository.getModules(id)
    /**
     * When cached is true the filter is not passed on, so cached lessons depend only on the
     * reference and the language tag. The fresh call always receives cached as false.
     */
    override suspend fun getLessons(reference: BibleReference, filter: CohortFilter, languageTag: String?, cached: Boolean) = when {
        cached -> StoriesRepository.getCachedLessons(reference, languageTag.orEmpty())
        else -> StoriesRepository.getLessons(reference, filter, languageTag.orEmpty(), cached)
    }

    /**
     * Cached lessons are keyed by today's date plus the language tag.
     */
    override suspend fun getKidsLessons(languageTag: String, cached: Boolean) = when {
        cached -> StoriesRepository.getCachedKidsLessons(languageTag)
        else -> StoriesRepository.getKidsLessons(languageTag)
    }


    override suspend fun getColors(): Colors? = StoriesRepository.getColors()
    override suspend fun clearCache() = StoriesRepository.clearCache()

}
