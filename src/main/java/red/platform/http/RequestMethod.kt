package red.platform.http

/**
 * The HTTP method name that is sent with a request.
 */
data class RequestMethod(val method: String)
