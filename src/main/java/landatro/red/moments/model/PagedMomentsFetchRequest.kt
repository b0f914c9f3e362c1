// A moments fetch request for a given page (IMomentsFetchRequest.nextPage and withPage); a MomentsFetchRequest, so getMoments takes it.
package landatro.red.moments.model

/**
 * Copies every field of request except its page, which is replaced by the given one.
 */
class PagedMomentsFetchRequest(
    request: IMomentsFetchRequest,
    override val page: Int,
) : MomentsFetchRequest(
    request.label,
    request.source,
    request.reference,
    request.kind,
    request.maxItems,
    request.userId,
)
