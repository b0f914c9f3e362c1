package landatro.red.stories.api.model.lessons

/**
 * JSON uses serialName and other formats use serialId, so changing either breaks stored or sent
 * data.
 */
enum class Status(internal val serialName: String, internal val serialId: Int) {
    /* Used to support new server side enums before the SDK has been updated */
    UNSUPPORTED_PLACEHOLDER(serialName = "unsupported_placeholder", serialId = 0),

    DRAFT(serialName = "draft", serialId = 1),

    LIVE(serialName = "live", serialId = 2),
}
