/*
 * Fetches the kids lessons list from the stories /lessons endpoint with PROTO content types and
 * API version 4.0, with authentication optional.
 */
package landatro.red.stories.service

import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import red.platform.http.queryString
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.stories.api.model.lessons.Lessons

internal object KidsStoriesApi : AbstractApi(ApiDefaults("stories", ContentTypes.PROTO, ContentTypes.PROTO, "4.0")) {

    /**
     * A null result from execute becomes a NullPointerException, so callers get either Lessons or
     * an exception.
     */
    suspend fun getKidsLessons(dateString: String, languageTag: String): Lessons = execute(
        "/lessons",
        query = queryString {
            // An empty date string leaves live_date out of the query; status live, cohort tween
            // and the language tag are always sent.
            if (dateString.isNotEmpty()) {
                add("live_date", dateString)
            }
            add("status", "live")
            add("cohort", "tween")
            add("language_tag", languageTag)
        },
        method = RequestMethods.GET,
        inType = Lessons.serializer(),
        auth = false,
        authOptional = true
    ) ?: throw NullPointerException("Response not sent from server")

}
