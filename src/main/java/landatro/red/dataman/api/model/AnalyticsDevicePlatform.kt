/*
 * Lists device platforms, each paired with the name and numeric id its serializer writes.
 */
package landatro.red.dataman.api.model

enum class AnalyticsDevicePlatform(internal val serialName: String, internal val serialId: Int) {
    UNKNOWN("UNKNOWN", 0),
    IOS("IOS", 1),
    ANDROID("ANDROID", 2),
    WEB("WEB", 3),
    ALEXA("ALEXA", 4),
    ;
}
