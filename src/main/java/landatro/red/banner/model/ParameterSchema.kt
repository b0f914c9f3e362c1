package landatro.red.banner.model

/**
 * This is where we're going to define all of our parameters
 */
object ParameterSchema : AbstractParameterSchema() {
    /**
     * Each item has a distinct bit, from "signed_in" at 1L shl 0 up to "gdpr" at 1L shl 37, so
     * a Long can hold one flag per parameter. The list is keyed by name, so a repeated name would
     * keep only the last item.
     * Adding a parameter needs an unused name and, below 1L shl 63, an unused bit.
     */
    override val parameters = listOf(
        // User Session
        ParameterSchemaItem("signed_in", ParameterSchemaType.Boolean, 1L shl 0), // 1 or 0 means signed in or not
        ParameterSchemaItem("language_tag", ParameterSchemaType.String, 1L shl 1),
        ParameterSchemaItem("app_store", ParameterSchemaType.String, 1L shl 2),
        ParameterSchemaItem("timezone", ParameterSchemaType.String, 1L shl 3),
        ParameterSchemaItem("app_version", ParameterSchemaType.String, 1L shl 4),
        ParameterSchemaItem("has_kids_app", ParameterSchemaType.Boolean, 1L shl 5),
        ParameterSchemaItem("has_lens_app", ParameterSchemaType.Boolean, 1L shl 6),
        ParameterSchemaItem("version_id", ParameterSchemaType.Int, 1L shl 7),
        ParameterSchemaItem("first_session_ever", ParameterSchemaType.Boolean, 1L shl 8),
        ParameterSchemaItem(
            "first_session_after_update",
            ParameterSchemaType.Boolean,
            1L shl 9
        ),
        ParameterSchemaItem(
            "has_highlights",
            ParameterSchemaType.Boolean,
            1L shl 10
        ),
        ParameterSchemaItem(
            "has_bookmarks",
            ParameterSchemaType.Boolean,
            1L shl 11
        ),
        ParameterSchemaItem(
            "has_images",
            ParameterSchemaType.Boolean,
            1L shl 12
        ),
        ParameterSchemaItem(
            "has_notes",
            ParameterSchemaType.Boolean,
            1L shl 13
        ),
        ParameterSchemaItem(
            "has_friends",
            ParameterSchemaType.Boolean,
            1L shl 14
        ),
        ParameterSchemaItem(
            "has_subscribed_plans",
            ParameterSchemaType.Boolean,
            1L shl 15
        ),
        ParameterSchemaItem(
            "has_completed_plans",
            ParameterSchemaType.Boolean,
            1L shl 16
        ),
        ParameterSchemaItem(
            "has_visited_themes",
            ParameterSchemaType.Boolean,
            1L shl 17
        ),
        ParameterSchemaItem("user_id", ParameterSchemaType.Int, 1L shl 18),
        ParameterSchemaItem("referrer", ParameterSchemaType.String, 1L shl 19),
        ParameterSchemaItem("theme_id", ParameterSchemaType.Int, 1L shl 20),
        ParameterSchemaItem("country", ParameterSchemaType.String, 1L shl 21),
        ParameterSchemaItem("state", ParameterSchemaType.String, 1L shl 22),
        ParameterSchemaItem("city", ParameterSchemaType.String, 1L shl 23),
        ParameterSchemaItem("zip", ParameterSchemaType.String, 1L shl 24),
        ParameterSchemaItem("device_and_os", ParameterSchemaType.String, 1L shl 25),
        ParameterSchemaItem("carrier", ParameterSchemaType.String, 1L shl 26),
        // Banner Area
        ParameterSchemaItem("rate", ParameterSchemaType.Int, 1L shl 27),
        ParameterSchemaItem("placement", ParameterSchemaType.Int, 1L shl 28),
        ParameterSchemaItem("dismissible", ParameterSchemaType.Int, 1L shl 29),
        ParameterSchemaItem("creative_id", ParameterSchemaType.Int, 1L shl 30),
        ParameterSchemaItem("simple_moment", ParameterSchemaType.Boolean, 1L shl 31),
        ParameterSchemaItem("platform", ParameterSchemaType.String, 1L shl 32),
        ParameterSchemaItem("platform_version", ParameterSchemaType.String, 1L shl 33),
        ParameterSchemaItem("red_version", ParameterSchemaType.String, 1L shl 34),
        ParameterSchemaItem("red_version_code", ParameterSchemaType.Int, 1L shl 35),
        ParameterSchemaItem("type", ParameterSchemaType.String, 1L shl 36),
        ParameterSchemaItem("gdpr", ParameterSchemaType.Boolean, 1L shl 37)
    ).associateBy { it.name }.toMutableMap()
}
