/*
 * Sets the reported platform to Android for this platform source set.
 */
package red.platform

val platformType: PlatformType = PlatformType.Android
