/*
 * Receives callbacks from the login page running in a WebView and turns them into the hosting
 * activity's result or a page call. Both methods do nothing once the activity is no longer
 * reachable.
 */
package landatro.red.security.impl.apple

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.io.Serializable
import java.lang.ref.WeakReference
import red.platform.Log
import landatro.red.core.R

class JavaScriptInterface(val activity: WeakReference<Activity>) {
    @JavascriptInterface
    fun onUserReady(userJson: String) {
        Log.i("AppleLoginActivity", "onUserReady")

        // JavaScript interface methods run off the UI thread, so setResult and finish are posted
        // with runOnUiThread.
        activity.get()?.let { ref ->
            val user = AppleUserParser.parse(userJson)
            if (user == null) {
                ref.runOnUiThread {
                    ref.setResult(Activity.RESULT_CANCELED)
                    ref.finish()
                }
                return
            }
            ref.runOnUiThread {
                ref.setResult(Activity.RESULT_OK, Intent().also {
                    it.putExtra("user", user as? Serializable)
                })
                ref.finish()
            }
        }
    }

    @JavascriptInterface
    fun onLoginReady() {
        activity.get()?.let { ref ->
            ref.runOnUiThread {
                // The activity is looked up again because it may be gone by the time the posted
                // block runs.
                activity.get()?.let { ref ->
                    val webView = ref.findViewById<WebView>(R.id.webview) ?: return@runOnUiThread
                    webView.loadUrl("javascript:doLoginNow();")
                }
            }
        }
    }
}
