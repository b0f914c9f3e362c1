package landatro.red

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import red.platform.Log
import red.tasks.CoroutineDispatchers

import landatro.red.login.AuthViewModel
import landatro.red.login.AuthViewType
import landatro.red.model.SavedCredentials
import landatro.red.model.UserHint

/**
 * Request codes routed back through handleActivitySmartLockResults; they must stay distinct from
 * other codes the activity uses.
 */
private const val RC_HINT = 12
private const val RC_READ = 13

/**
 * On the sign-up form shows the hint picker; otherwise signs in with saved credentials,
 * starting a resolution through [activity] when one is required.
 */
suspend fun AuthViewModel.requestCredentials(activity: FragmentActivity) {
    // A resolution already in flight owns the pending result, so a second request is dropped
    // rather than stacking another dialog.
    if (resolvingCredentials) return

    // The sign-up form wants prefill data, not a stored password, so it asks for a hint instead of
    // reading saved credentials.
    if (currentAuthViewType === AuthViewType.SIGN_UP_FORM) {
        val builder = HintRequest.Builder()
        val pickerConfig = CredentialPickerConfig.Builder()
            .setShowCancelButton(true)
            .build()
        builder.setHintPickerConfig(pickerConfig)
        builder.setEmailAddressIdentifierSupported(true)
        builder.setAccountTypes(IdentityProviders.GOOGLE)
        val intent = Credentials.getClient(activity)
            .getHintPickerIntent(builder.build())
        try {
            activity.startIntentSenderForResult(intent.intentSender, RC_HINT, null, 0, 0, 0)
        } catch (e: IntentSender.SendIntentException) {
            Log.e("AuthViewModelExt", "Could not start hint picker Intent", e)
        }
    } else {
        val savedCredentials = usersService.getCredentials()
        val status = savedCredentials?.status ?: return
        if (status.isSuccess) {
            signInWithSavedCredentials(savedCredentials)
        } else if (status.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
            resolveResult(activity, status, RC_READ)
        }
    }
}

/**
 * Handles the intent result from either the [RC_HINT] or [RC_READ] request codes.
 */
fun AuthViewModel.handleActivitySmartLockResults(requestCode: Int, resultCode: Int, data: Intent) {
    when (requestCode) {
        // A cancelled or failed picker leaves the current hint unchanged.
        RC_HINT -> if (resultCode == Activity.RESULT_OK) {
            val credential = data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
            credential?.let { c ->
                updateUserHint(UserHint(c.givenName, c.familyName, c.id))
            }
        } else {
            Log.e("AuthViewModelExt", "Hint Read: NOT OK")
        }
        RC_READ -> if (resultCode == Activity.RESULT_OK) {
            resolvingCredentials = false
            val credential = data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)

            // The result callback is not suspending, so sign-in is launched on a coroutine; the
            // saved record is marked successful because the user just picked it.
            credential?.let { c ->
                CoroutineDispatchers.launch {
                    val credentials =
                        SavedCredentials(c.id, c.password, com.google.android.gms.common.api.Status.RESULT_SUCCESS)
                    signInWithSavedCredentials(credentials)
                }
            }
        } else {
            resolvingCredentials = false
            Log.e("AuthViewModelExt", "Credential Read: NOT OK")
        }
    }
}

/**
 * Handles a login result delivered to an activity.
 *
 * @param requestCode The request code of the result.
 * @param resultCode The result code of the result.
 * @param data The Intent returned with the result.
 */
suspend fun AuthViewModel.handleResultFromActivity(requestCode: Int, resultCode: Int, data: Intent?) {
    handleLoginResult(requestCode, resultCode, data)
}

/**
 * Logout
 */
suspend fun AuthViewModel.logout() {
    usersService.logout()
}

/**
 * Removes [splitSequence] from [string] and colors the text it enclosed.
 *
 * @param splitSequence The string to be highlighted/stripped
 * @param color The color interpretation in integer value
 * @return The span to represent the sequence text
 */
fun AuthViewModel.convertStringToColoredSpannable(
    string: String,
    splitSequence: String,
    color: Int
): SpannableStringBuilder {
    val spannable = SpannableStringBuilder(string.replace(splitSequence, ""))
    // A missing marker gives start -1, and a bad range makes setSpan throw; the catch then returns
    // the stripped text with no color.
    try {
        val start = string.indexOf(splitSequence)
        // Example: the same marker encloses the text, e.g. "**": "a **bc** d" becomes "a bc d";
        // start 2, last index 6 minus 2 gives end 4, covering "bc" in the stripped text.
        val end = string.lastIndexOf(splitSequence) - splitSequence.length
        spannable.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (ignored: Exception) { }
    return spannable
}

fun AuthViewModel.resolveResult(activity: FragmentActivity, status: Status, requestCode: Int) {
    if (!resolvingCredentials) {
        try {
            status.startResolutionForResult(activity, requestCode)
            // Set only after the resolution started, so a failed start leaves later requests free
            // to retry.
            resolvingCredentials = true
        } catch (e: IntentSender.SendIntentException) {
            resolvingCredentials = false
        }
    }
}
