package landatro.red.stories.api.model.lessons

/**
 * JSON uses serialName and other formats use serialId, so changing either breaks stored or sent
 * data.
 */
enum class AgeGroupWithDefault(internal val serialName: String, internal val serialId: Int) {
    /* Used to support new server side enums before the SDK has been updated */
    UNSUPPORTED_PLACEHOLDER(serialName = "unsupported_placeholder", serialId = 0),

    ADULT(serialName = "adult", serialId = 1),

    TWEEN(serialName = "tween", serialId = 2),
}
