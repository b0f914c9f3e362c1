/*
 * Sets up the dataman API client, whose single call sends analytics events to /events with PUT,
 * API version 4.0, and optional authentication.
 */
package landatro.red.dataman.api

import red.platform.PlatformType
import red.platform.platformType
import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.dataman.api.model.Events

/**
 * Requests and accepted responses use JSON on the JavaScript platform and protobuf on every other
 * platform.
 */
internal object DataManApi : AbstractApi(
    ApiDefaults(
        host = "dataman",
        contentType = if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
        accept = if (platformType == PlatformType.JavaScript) ContentTypes.JSON else ContentTypes.PROTO,
        version = "4.0",
        serializer = DataManApiSerializer
    )
) {
    /**
     * Passes version 4.0 explicitly, the same value as the default above; events defaults to null.
     */
    suspend fun addEvents(events: Events? = null): Unit =
        execute("/events",
            version = "4.0",
            method = RequestMethods.PUT,
            outBody = events,
            outType = Events.serializer(),
            authOptional = true)
}
