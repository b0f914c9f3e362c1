// What IMomentsService.getMoments fetches: the first page of the moments of a source, label, reference and kind (IMomentsFetchRequest).
package landatro.red.moments.model

import landatro.red.bible.reference.BibleReference

open class MomentsFetchRequest(
    override val label: String,
    override val source: Long,
    override val reference: BibleReference,
    override val kind: MomentKind,
    override val maxItems: Int,
    override val userId: Int? = null,
) : IMomentsFetchRequest {
    /**
     * Always 1 here. PagedMomentsFetchRequest overrides it with its own page.
     */
    open val page: Int
        get() = 1

    override val isUserIdUseful: Boolean
        get() = userId != null

    /**
     * Example: from page 1 this gives page 2. From a paged request on page 3 it gives page 4.
     */
    override fun nextPage(): PagedMomentsFetchRequest = withPage(page + 1)

    /**
     * Builds a new request and leaves this one unchanged.
     */
    override fun withPage(page: Int): PagedMomentsFetchRequest = PagedMomentsFetchRequest(this, page)
}
