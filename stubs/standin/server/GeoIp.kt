package standin.server

/**
 * The geoip service: endpoints to come.
 */
internal fun StandInServer.geoip() {
}
