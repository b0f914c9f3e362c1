/*
 * Configures a client for the achievements host at API version 4.0. It uses JSON content and
 * accept types on JavaScript and protobuf on other platforms, with AchievementsApiSerializer.
 * addProgress is its only call: it posts a ProgressPost, decodes a Progress, and turns a missing
 * response into a NullPointerException.
 */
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
            host = "achievements",
            contentType = if (getPlatformType() == PlatformType.JavaScript) {
                ContentTypes.JSON
            } else {
                ContentTypes.PROTO
            },
            accept = if (getPlatformType() == PlatformType.JavaScript) {
                ContentTypes.JSON
            } else {
                ContentTypes.PROTO
            },
            version = "4.0",
            serializer = AchievementsApiSerializer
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
        // Request and response types are forced to JSON here, whatever the platform defaults are.
        // outType is the serializer for the posted body, and inType is the one for the decoded
        // reply.
        return execute(
                path = "/progress",
                version = "4.0",
                inType = Progress.serializer(),
                method = RequestMethods.POST,
                outType = ProgressPost.serializer(),
                responseType = ContentTypes.JSON,
                requestType = ContentTypes.JSON,
                outBody = progress
        )
                ?: throw NullPointerException("Response not sent from server")
    }
}
