// UserHeader: what identifies a user (id and username), shared by users and tokens
package landatro.red.security

/**
 * Holds only id and username. UserId is the type that carries just these.
 */
interface UserHeader {
    val id: Int
    val username: String
}
