package landatro.red.achievements.service

import red.platform.PlatformType
import red.platform.getPlatformType
import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import landatro.red.achievements.api.AchievementsApiSerializer
import landatro.red.achievements.api.model.Progress
import landatro.red.achievements.api.model.achievements.ProgressPost
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults

internal object AchievementsApi2 : AbstractApi(
        ApiDefaults(
            resource = "achievements",
            defaultRequestContentType = if (getPlatformType() == PlatformType.JavaScript) {
                ContentTypes.JSON
            } else {
                ContentTypes.PROTO
            },
            defaultResponseContentType = if (getPlatformType() == PlatformType.JavaScript) {
                ContentTypes.JSON
            } else {
                ContentTypes.PROTO
            },
            defaultVersion = "4.0",
            serializers = AchievementsApiSerializer
        )
) {

    /**
     * Track a user's progress.
     *
     * POST /4.0/achievements/progress
     *
     * Example Response: [Progress]
     *
     * @param progress [ProgressPost]
     * @return Progress ([Progress])
     */
    suspend fun addProgress(
            progress: ProgressPost? = null
    ): Progress {
        // This call overrides the defaults with JSON in both directions, so it never uses protobuf
        // even on native platforms.
        return execute(
                path = "/progress",
                version = "4.0",
                responseModelSerializer = Progress.serializer(),
                requestMethod = RequestMethods.POST,
                requestModelSerializer = ProgressPost.serializer(),
                responseContentType = ContentTypes.JSON,
                requestContentType = ContentTypes.JSON,
                requestPayload = progress,
                errorsAreFatal = true
        )
                ?: throw NullPointerException("Response not sent from server")
    }
}
