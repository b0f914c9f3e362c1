/*
 * Empty marker interface; files that import model.Moment explicitly resolve to that type instead.
 */
package landatro.red.moments.service

interface Moment
