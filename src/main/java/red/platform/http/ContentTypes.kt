/*
 * Shared ContentType constants for JSON, URL-encoded form and protobuf octet-stream bodies.
 */
package red.platform.http

object ContentTypes {
    val JSON = ContentType("application/json")
    val FORM = ContentType("application/x-www-form-urlencoded")
    val PROTO = ContentType("application/octet-stream")
}
