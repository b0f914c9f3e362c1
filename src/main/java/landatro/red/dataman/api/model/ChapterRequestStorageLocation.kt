/*
 * Lists where a chapter request is stored, each constant carrying its JSON name and integer code.
 */
package landatro.red.dataman.api.model

enum class ChapterRequestStorageLocation(internal val serialName: String, internal val serialId: Int) {
	NONE("none", 0),
	LEGACY("legacy", 1),
	INTERNAL("internal", 2),
	EXTERNAL("external", 3),
	TEMPORARY("temporary", 4)
}
