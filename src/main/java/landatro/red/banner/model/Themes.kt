package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * This class can be used to represent the light and dark themes of a component.
 *
 * @property lightTheme The theme to be applied when the light theme is active.
 * @property darkTheme The theme to be applied when the dark theme is active.
 * @constructor Creates a new [Themes] instance to be used to represent the light
 * and dark themes of a component.
 *
 */
@Serializable
data class Themes(
    @ProtoNumber(1) val lightTheme: Theme? = null,
    @ProtoNumber(2) val darkTheme: Theme? = null,
)
