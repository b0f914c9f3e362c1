/*
 * Serializable origins of a lifecycle event, passed with each state change.
 */
package red.lifecycle

import kotlinx.serialization.Serializable

@Serializable
enum class AppLifecycleEventSource {
    System,
    Launcher,
    Switcher,
    Notification,
    Widget,
    DeepLink,
    Login
}
