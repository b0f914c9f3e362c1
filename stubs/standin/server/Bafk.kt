package standin.server

/**
 * The bafk service: endpoints to come.
 */
internal fun StandInServer.bafk() {
}
