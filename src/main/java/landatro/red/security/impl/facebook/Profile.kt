/*
 * Loads the current Facebook user's profile from the Graph API and stores it as the SDK's current
 * Profile, suspending the caller until that finishes or fails. The token checks run inside a block
 * handed to Dispatchers.mainDispatcher. The coroutine is resumed from the Graph request's
 * callbacks, so the caller continues on whatever thread those callbacks use.
 */
package landatro.red.security.impl.facebook

import android.net.Uri
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.internal.Utility
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import red.platform.Log
import red.tasks.Dispatchers
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun loadProfile(): Unit = suspendCancellableCoroutine { continuation ->
    Dispatchers.mainDispatcher.dispatch {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken == null) {
            // With no token at all, this fails at once and leaves the stored profile untouched.
            continuation.resumeWithException(Exception("Current token not found"))
        } else if (!AccessToken.isCurrentAccessTokenActive()) {
            // A token exists but is no longer active, so the stale current profile is cleared
            // before failing with the same message as the missing-token case.
            Profile.setCurrentProfile(null)
            continuation.resumeWithException(Exception("Current token not found"))
        } else {
            Utility.getGraphMeRequestWithCacheAsync(accessToken.token, object : Utility.GraphMeRequestWithCacheCallback {
                override fun onSuccess(me: JSONObject?) {
                    val userId = me?.optString("id") ?: return
                    val link = me.optString("link")
                    val profile = Profile(
                            userId, me.optString("first_name"), me.optString("middle_name"),
                            me.optString("last_name"), me.optString("name"),
                            Uri.parse(link))
                    Profile.setCurrentProfile(profile)
                    continuation.resume(Unit)
                }

                override fun onFailure(error: FacebookException?) {
                    Log.e("FBProfile", "Got unexpected exception: $error")
                    continuation.resumeWithException(error
                            ?: RuntimeException("Unexpected error with GraphRequest"))
                }
            })
        }
    }
}
