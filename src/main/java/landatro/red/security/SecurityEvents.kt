/*
 * String constants naming the logged-in and logged-out events.
 */
package landatro.red.security

object SecurityEvents {
    const val LoggedIn = "red.loggedin"
    const val LoggedOut = "red.loggedout"
}
