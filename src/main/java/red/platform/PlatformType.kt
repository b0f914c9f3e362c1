/*
 * Enumerates the platforms that shared code can report as the one it is running on.
 */
package red.platform

enum class PlatformType {
    Android, iOS, Mac, Windows, JavaScript, Jvm
}
