/*
 * Describes a query for moments and derives paged requests from it through nextPage and withPage,
 * without fixing how.
 */
package landatro.red.moments.model

import landatro.red.bible.reference.BibleReference

interface IMomentsFetchRequest {
    val label: String
    val source: Long
    val reference: BibleReference
    val kind: MomentKind
    val maxItems: Int
    /**
     * Nullable, so a request may carry no user.
     */
    val userId: Int?

    val isUserIdUseful: Boolean

    fun nextPage(): PagedMomentsFetchRequest

    fun withPage(page: Int): PagedMomentsFetchRequest
}
