/*
 * Implements IGoogleUserManager without contacting Google services, and is the value
 * GoogleUserManager.manager holds until another manager is assigned. Calls that need an
 * interactive sign-in throw UnsupportedOperationException. The others return canceled statuses or
 * empty results, or do nothing, so callers see a signed-out state.
 */
package landatro.red.security.impl.google

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import landatro.red.model.SavedCredentials
import landatro.red.security.User
import landatro.red.security.service.GoogleUserResult

class DummyGoogleUserManager : IGoogleUserManager {
    override suspend fun loginWithGoogle(requestCode: Int, fragment: Fragment): User? {
        throw UnsupportedOperationException()
    }

    override suspend fun loginWithGoogleResult(requestCode: Int, resultCode: Int, intent: Intent?): GoogleUserResult? {
        throw UnsupportedOperationException()
    }

    override suspend fun saveCredentials(email: String, password: String?, isGoogleUser: Boolean, name: String?,
                                 photoUrl: String?): Status? {
        // Reports RESULT_CANCELED, so callers treat the save as not done.
        return Status.RESULT_CANCELED
    }

    override suspend fun getSavedCredentials(): SavedCredentials? {
        return SavedCredentials(null, null, Status.RESULT_CANCELED)
    }

    override suspend fun disableAutoSignIn() {
    }

    override suspend fun getUser(silent: Boolean): GetUserResult? {
        return getUser(silent, false)
    }

    override suspend fun getUser(silent: Boolean, showResolution: Boolean): GetUserResult? {
        // Returns no user, no resolution shown and no resolution to offer; both getUser overloads
        // end here.
        return GetUserResult(null, false, null)
    }

    override suspend fun getSignInIntent(): Intent? {
        throw UnsupportedOperationException()
    }

    override suspend fun getConnectionResult(): ConnectionResult {
        return ConnectionResult(ConnectionResult.RESOLUTION_REQUIRED)
    }

    override suspend fun signOut() {
    }
}
