// FacebookUtil: starts the Facebook SDK and refreshes its current access token, waiting for the answer
package landatro.red.security.impl.facebook

import com.facebook.FacebookException
import com.facebook.FacebookSdk
import java.util.concurrent.CountDownLatch
import red.platform.GlobalContext

object FacebookUtil {
    fun initializeSdk() {
        if (!FacebookSdk.isInitialized()) {
            @Suppress("DEPRECATION")
            FacebookSdk.sdkInitialize(GlobalContext.context)
        }
    }

    /**
     * Blocks the calling thread with no timeout until one of the two refresh callbacks runs.
     */
    fun refreshSync() {
        initializeSdk()
        val done = CountDownLatch(1)
        // Set inside the failure callback and read after await. The latch's countDown/await
        // ordering makes the write visible to that read.
        var error: FacebookException? = null
        com.facebook.AccessToken.refreshCurrentAccessTokenAsync(object : com.facebook.AccessToken.AccessTokenRefreshCallback {
            override fun OnTokenRefreshed(accessToken: com.facebook.AccessToken?) {
                done.countDown()
            }

            override fun OnTokenRefreshFailed(exception: FacebookException?) {
                // A null exception is replaced, so a failed refresh still throws.
                error = exception ?: FacebookException("Failed to refresh the access token")
                done.countDown()
            }
        })
        done.await()
        // Rethrows the failure on the caller's thread. A successful refresh returns normally.
        error?.let { throw it }
    }
}
