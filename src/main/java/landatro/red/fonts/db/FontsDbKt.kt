/*
 * Shortcut from FontsDb to its queries; Java callers see class FontsDbKt.
 */
@file:JvmName("FontsDbKt")

package landatro.red.fonts.db

val FontsDb.queries: FontsQueries
  get() = instance.fontsQueries
