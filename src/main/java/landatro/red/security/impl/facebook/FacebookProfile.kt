// Profile: the current Facebook profile as the users code reads it (first and last name)
package landatro.red.security.impl.facebook

class Profile(val firstName: String?, val lastName: String?) {
    companion object {
        /**
         * Null when the SDK has no current profile.
         */
        fun getCurrentProfile(): Profile? =
                com.facebook.Profile.getCurrentProfile()?.let { Profile(it.firstName, it.lastName) }
    }
}
