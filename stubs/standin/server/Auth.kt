package standin.server

/**
 * The auth service: endpoints to come.
 */
internal fun StandInServer.auth() {
}
