/*
 * Holds one API's request defaults: host, content types, version (3.1 unless given) and
 * serializer. Each instance is passed to freeze as it is constructed.
 */
package landatro.red.api

import red.platform.http.ContentType
import red.platform.http.DefaultSerializer
import red.platform.http.Serializer
import red.platform.threads.freeze

data class ApiDefaults(
    val host: String,
    val contentType: ContentType,
    val accept: ContentType,
    val version: String = "3.1",
    val serializer: Serializer = DefaultSerializer
) {
    init {
        freeze(this)
    }
}
