/*
 * Kinds of user moment, each with a JSON name and an integer code.
 */
package landatro.red.dataman.api.model

enum class MomentType(internal val serialName: String, internal val serialId: Int) {
	HIGHLIGHT("highlight", 0),
	BOOKMARK("bookmark", 1),
	NOTE("note", 2),
	IMAGE("image", 3)
}
