/*
 * Thread assertions only log an error on the wrong thread and never throw; on JavaScript nothing
 * is logged.
 */
package red.tasks

import red.platform.Log
import red.platform.PlatformType
import red.platform.platformType

fun assertMainThread() {
    if (!isMainThread() && platformType != PlatformType.JavaScript) {
        Log.e("assertMainThread", "Must run on main thread")
    }
}

fun assertNotMainThread() {
    if (isMainThread() && platformType != PlatformType.JavaScript) {
        Log.e("assertMainThread", "Cannot run on main thread")
    }
}

