/*
 * Serves saved users and their exchanged token parameters to other processes as a read-only
 * content provider. onCreate builds two URIs under the package name plus ".tokens" authority, and
 * query and getType tell them apart only by last path segment, "available" for users and
 * "parameters" for token data. query blocks on the token manager reached through the users service
 * and copies the results into in-memory MatrixCursor rows. onCreate must run before query or
 * getType because both read the lateinit URIs.
 */
package landatro.red.security.impl.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import kotlinx.coroutines.runBlocking

import red.platform.GlobalContext

import landatro.red.security.TokenClass
import landatro.red.security.TokenUser
import landatro.red.security.impl.tokens.AppleTokenParameters
import landatro.red.security.impl.tokens.EmailTokenParameters
import landatro.red.security.impl.tokens.FacebookTokenParameters
import landatro.red.security.impl.tokens.GoogleTokenParameters
import landatro.red.security.impl.tokens.ScopedEmailTokenParameters
import landatro.red.security.impl.tokens.LandaTroTokenParameters
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import landatro.red.security.service.UsersServiceImpl

class CredentialsProvider : ContentProvider() {

    /**
     * query casts this to UsersServiceImpl to reach tokenManager, so any other implementation
     * fails there with ClassCastException.
     */
    private val usersService: IUsersService by UsersService()
    lateinit var usersUri: Uri
        private set
    lateinit var tokensUri: Uri
        private set

    companion object {
        /**
         * Each index is the position of its name in usersColumns, e.g. COLUMN_USERNAME 2 is
         * "username", so reordering one without the other breaks index-based reads.
         */
        const val COLUMN_UUID = 0
        const val COLUMN_ID = 1
        const val COLUMN_USERNAME = 2
        const val COLUMN_FIRSTNAME = 3
        const val COLUMN_LASTNAME = 4
        const val COLUMN_AVATARURL = 5
        const val COLUMN_NAME = 6
        val usersColumns = arrayOf("uuid", "id", "username", "firstName", "lastName", "avatarUrl", "name")

        /**
         * Indices into tokensColumns, in the same order as the values query adds to each row.
         */
        const val COLUMN_PARAMETERS = 0
        const val COLUMN_TYPE = 1
        val tokensColumns = arrayOf("parameters", "type")
    }


    override fun onCreate(): Boolean {
        usersUri = Uri.parse("content://" + context!!.packageName + ".tokens/users/available")
        tokensUri = Uri.parse("content://" + context!!.packageName + ".tokens/users/parameters")
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // Any last segment other than the ends of the two URIs throws IllegalArgumentException.
        when (uri.lastPathSegment) {
            usersUri.lastPathSegment -> {
                // runBlocking holds the calling thread until the suspending lookup returns.
                val data = runBlocking {
                    (usersService as UsersServiceImpl).tokenManager.getAvailableUsers()
                }
                val ret = MatrixCursor(usersColumns, data.size)
                data.forEach {
                    // An element that is not a TokenUser throws ClassCastException and aborts the
                    // whole query.
                    val user = it as TokenUser
                    ret.addRow(arrayOf(user.uuid, user.id, user.username, user.firstName, user.lastName, user.userAvatarUrl?.px512, user.name))
                }
                return ret
            }
            tokensUri.lastPathSegment -> {
                // Only selectionArgs[0] is read; null selectionArgs throws NullPointerException
                // and an empty array throws ArrayIndexOutOfBoundsException.
                val data = runBlocking {
                    (usersService as UsersServiceImpl).tokenManager.getExchangedTokenParameters(selectionArgs!![0])
                }
                // A null result skips this block and falls through to the empty cursor at the end.
                data?.let {
                    val ret = MatrixCursor(tokensColumns, 1)
                    // The TokenClass name tells a reader which parameters type produced the data
                    // column; an unlisted subclass throws.
                    val type = when (it) {
                        is EmailTokenParameters -> TokenClass.Email.name
                        is GoogleTokenParameters -> TokenClass.Google.name
                        is FacebookTokenParameters -> TokenClass.Facebook.name
                        is LandaTroTokenParameters -> TokenClass.LandaTro.name
                        is AppleTokenParameters -> TokenClass.Apple.name
                        is ScopedEmailTokenParameters -> TokenClass.ScopedEmail.name
                        else -> throw IllegalArgumentException()
                    }
                    ret.addRow(arrayOf(it.toData(), type))
                    return ret
                }
            }
            else -> throw IllegalArgumentException()
        }
        // no parameters for the given user: empty cursor
        return MatrixCursor(tokensColumns)
    }

    /**
     * Insert, update and delete always throw, so the provider only serves reads.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String {
        // The authority is checked against GlobalContext's package name rather than this
        // provider's context; the returned types are plain labels, and any other URI throws.
        if (uri.authority == GlobalContext.context.packageName + ".tokens") {
            when (uri.lastPathSegment) {
                usersUri.lastPathSegment -> {
                    return "users"
                }
                tokensUri.lastPathSegment -> {
                    return "tokens"
                }
            }
        }
        throw IllegalArgumentException()
    }
}
