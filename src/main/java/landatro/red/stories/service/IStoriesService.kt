package landatro.red.stories.service

import red.service.IService
import landatro.red.bible.reference.BibleReference
import landatro.red.stories.api.model.CohortFilter
import landatro.red.stories.api.model.colors.Colors
import landatro.red.stories.api.model.lessons.Lesson
import landatro.red.stories.api.model.lessons.Lessons
import landatro.red.stories.api.model.modules.Modules

interface IStoriesService : IService {

    /** Lesson */
    suspend fun getLesson(id: Int): Lesson

    /** Modules */
    suspend fun getLessonModules(id: Int): Modules

    /**
     * Lessons
     * @param filter cohort filter
     * @param cached return stored lessons or fresh response
     */
    suspend fun getLessons(reference: BibleReference, filter: CohortFilter, languageTag: String?, cached: Boolean = false): Lessons
    /**
     * The language tag is required here, unlike getLessons; the live date sent is always today's.
     */
    suspend fun getKidsLessons(languageTag: String, cached: Boolean = false): Lessons

    /** Colors */
    suspend fun getColors(): Colors?

    suspend fun clearCache()

    // ------------------------------------------------------------------------------------------------------------------
    // helpers when is KBE supported

    /**
     * Kids Bible Experience (KBE) is not always supported. Ensure the user's device
     * locale is supported before allowing the user to view KBE feature.
     */
    suspend fun isKBESupported(): Boolean
}
