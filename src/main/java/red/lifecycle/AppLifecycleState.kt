/*
 * Serializable lifecycle states; AppLifecycle starts at Unknown before any call.
 */
package red.lifecycle

import kotlinx.serialization.Serializable

@Serializable
enum class AppLifecycleState {
    Unknown,
    Allocated,
    Foreground,
    Background
}
