/*
 * Client for the plans host that fetches one day of a plan, using JSON for both sending and
 * accepting on JavaScript and the PROTO content type on other platforms.
 */
package landatro.red.plans.api

import red.platform.PlatformType
import red.platform.platformType
import red.platform.http.ContentTypes
import red.platform.http.queryString
import red.platform.http.RequestMethods
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.plans.model.PlanDay

internal object PlansApi : AbstractApi(
    ApiDefaults(
        host = "plans",
        contentType = if(platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
        accept = if(platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
        version = "4.0"
    )
) {

    /**
     * Sends a GET with the together flag as a query parameter; a null result from execute becomes
     * a NullPointerException, so callers get either a PlanDay or an exception.
     */
    suspend fun getPlanDay(planId: Int, day: Int, together: Boolean): PlanDay {
        return execute(
            path = "/plans/$planId/days/$day",
            version = "4.0",
            method = RequestMethods.GET,
            inType = PlanDay.serializer(),
            query = queryString { add("together", together) }
        ) ?: throw NullPointerException("Response not sent from server")
    }

}
