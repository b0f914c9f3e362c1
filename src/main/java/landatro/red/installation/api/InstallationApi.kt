/*
 * Posts an Installation to the installations host and returns the InstallationId from the
 * response. Both the request and the response are sent in the protobuf content type, and each is
 * converted with the serializer for its model class.
 */
package landatro.red.installation.api

import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.installation.model.Installation
import landatro.red.installation.model.InstallationId

@Suppress("unused")
public object InstallationApi: AbstractApi(ApiDefaults(host = "installations", contentType = ContentTypes.PROTO, accept = ContentTypes.PROTO)) {

    suspend fun install(installation: Installation): InstallationId = execute(
        path = "/install",
        method = RequestMethods.POST,
        outType = Installation.serializer(),
        outBody = installation,
        inType = InstallationId.serializer(),
        authOptional = true
    )
}
