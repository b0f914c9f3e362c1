package red.platform.http

import kotlinx.serialization.Serializable

/**
 * Generic JSON for indicating that the request itself failed.
 */
@Serializable
class JSONResponseBody(
    val data: JSONErrors = JSONErrors()
)
