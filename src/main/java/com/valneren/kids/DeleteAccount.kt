/*
 * Deletes the current user, logs out, and reports the outcome to BafkAPI under the caller's index.
 */
package com.valneren.kids

import android.util.Log
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import red.RedException

suspend fun EmptyFragment.deleteAccount(index: Int) {
    try {
        Log.d(logTag, "\u2139\ufe0f Deleting account...")
        coroutineScope { async { deleteAccountUser() }.await() }
        // Logout runs only after deletion succeeds.
        coroutineScope { async { deleteAccountLogout() }.await() }
        Log.d(logTag, "\u2705 Account deleted!")
        BafkAPI.__onDeleteAccount(true, 0, "", index)
    } catch (e: Exception) {
        val error = (e as? RedException)
        // Prefers the first keys entry, then the message, then empty; errors that are not
        // RedException get empty and code -1.
        val errorKey = error?.keys?.entries?.firstOrNull()?.key ?: error?.message ?: ""
        val errorCode = error?.errorCode ?: -1
        Log.e(logTag, "\u274c Error deleting account: $errorKey, $errorCode")
        BafkAPI.__onDeleteAccount(false, errorCode, errorKey, index)
    }
}
