/*
 * Wraps a media-type string; as a data class, equal strings compare equal.
 */
package red.platform.http

data class ContentType(val contentType: String)
