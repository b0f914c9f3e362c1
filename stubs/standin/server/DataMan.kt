package standin.server

/**
 * The dataman service: endpoints to come.
 */
internal fun StandInServer.dataman() {
}
