/*
 * Passes activity results to the Facebook login handler only when the request code is the SDK's
 * callback offset.
 */
package com.valneren.kids

import android.content.Intent
import com.facebook.FacebookSdk

suspend fun EmptyFragment.onActivityResultLogin(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == FacebookSdk.getCallbackRequestCodeOffset())
        // If data is null here, it throws NullPointerException.
        usersService.loginWithFacebookResult(requestCode, resultCode, data!!)
}
