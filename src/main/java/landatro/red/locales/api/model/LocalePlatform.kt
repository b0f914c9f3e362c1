/*
 * Lists the platforms, each carrying the JSON name and numeric id that its custom serializer
 * writes.
 */
package landatro.red.locales.api.model

import kotlinx.serialization.Serializable

@Serializable(with = LocalePlatformSerializer::class)
enum class LocalePlatform(internal val serialName: String, internal val serialId: Int) {
    UNSUPPORTED_PLACEHOLDER("unsupported_placeholder", 0),
    ANDROID("android", 1),
    IOS("ios", 2),
    WEB("web", 3)
}
