package red.platform.http

/**
 * The methods the APIs use.
 */
object RequestMethods {
    val GET = RequestMethod("GET")
    val POST = RequestMethod("POST")
    val PUT = RequestMethod("PUT")
    val DELETE = RequestMethod("DELETE")
}
