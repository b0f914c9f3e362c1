/*
 * Routes analytics to Firebase. logEvent goes through the replaceable eventLogger. The user id and
 * installation id are set on Firebase Analytics, and the installation id is also set on
 * Crashlytics.
 */
package landatro.red.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import red.platform.GlobalContext
import red.platform.Log

/**
 * Reassignable; each logEvent call uses whatever value it holds at that moment.
 */
var eventLogger: (String, Bundle) -> Unit = { key, bundle ->
    FirebaseAnalytics.getInstance(GlobalContext.context).logEvent(key, bundle)
}

public fun setAnalyticsUserId(userId: Int?) {
    FirebaseAnalytics.getInstance(GlobalContext.context).setUserId(userId?.toString())
}

fun setAnalyticsInstallationId(installationId: String) {
    FirebaseAnalytics.getInstance(GlobalContext.context).setUserProperty("yv_iid", installationId)

    // configure crashlytics with yv_iid
    try {
        // A failure here is logged and swallowed, so the Analytics property set above is kept.
        FirebaseCrashlytics.getInstance().setCustomKey("yv_iid", installationId)
    } catch (e: Exception) {
        Log.e("Event", "Failed to setCustomKey to FirebaseCrashlytics.", e)
    }
}

fun logEvent(key: String, bundle: Bundle) {
    eventLogger(key, bundle)
}
