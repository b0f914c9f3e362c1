package standin.server

/**
 * The blue service: endpoints to come.
 */
internal fun StandInServer.blue() {
}
