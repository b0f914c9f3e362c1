// AppleLoginActivity: the Sign in with Apple screen, a WebView whose page answers through JavaScriptInterface
package landatro.red.security.impl.apple

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import java.lang.ref.WeakReference
import landatro.red.core.R

/**
 * The page loaded from the "url" extra reports back through the JavaScript object registered
 * below.
 */
class AppleLoginActivity : Activity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.apple_login)
        val webView = findViewById<WebView>(R.id.webview)!!
        webView.settings.javaScriptEnabled = true
        // Page scripts reach this object as "Android". It holds the activity only through a
        // WeakReference.
        webView.addJavascriptInterface(JavaScriptInterface(WeakReference(this)), "Android")
        // Without a "url" extra, nothing is loaded.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
