/*
 * Defines the Google sign-in and credential operations that GoogleUserManager forwards to;
 * GoogleUserManagerImpl and DummyGoogleUserManager implement it.
 */
package landatro.red.security.impl.google

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import red.RedException
import landatro.red.model.SavedCredentials
import landatro.red.security.User
import landatro.red.security.service.GoogleUserResult

interface IGoogleUserManager {
    /**
     * May start an interactive flow and return null, leaving the result to loginWithGoogleResult,
     * as GoogleUserManagerImpl does.
     */
    suspend fun loginWithGoogle(requestCode: Int, fragment: Fragment): User?

    @Throws(RedException::class)
    suspend fun loginWithGoogleResult(requestCode: Int, resultCode: Int, intent: Intent?): GoogleUserResult?

    suspend fun saveCredentials(email: String, password: String?, isGoogleUser: Boolean, name: String?,
                         photoUrl: String?): Status?

    suspend fun getSavedCredentials(): SavedCredentials?

    suspend fun disableAutoSignIn()

    /**
     * Both implementations forward this overload to the two-argument one with false.
     */
    suspend fun getUser(silent: Boolean): GetUserResult?

    suspend fun getUser(silent: Boolean, showResolution: Boolean): GetUserResult?

    suspend fun getSignInIntent(): Intent?

    suspend fun getConnectionResult(): ConnectionResult?

    suspend fun signOut()
}
