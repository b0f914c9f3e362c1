package landatro.red.stories.api.model.lessons

/**
 * JSON uses serialName and other formats use serialId, so changing either one breaks stored or
 * sent data.
 */
enum class Style(internal val serialName: String, internal val serialId: Int) {
    /* Used to support new server side enums before the SDK has been updated */
    UNSUPPORTED_PLACEHOLDER(serialName = "unsupported_placeholder", serialId = 0),

    MASK(serialName = "mask", serialId = 1),

    EDITORIAL(serialName = "editorial", serialId = 2),

    GRADIENT(serialName = "gradient", serialId = 3),
}
