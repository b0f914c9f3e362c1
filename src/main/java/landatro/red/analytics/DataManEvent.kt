/*
 * Marker type for events that dataManInterface turns into stored payloads.
 */
package landatro.red.analytics

interface DataManEvent
