package com.valneren.kids

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import landatro.red.bafk.model.KidUpdate

/**
 * Updates a kid and reports the result for [index]; a failure is reported as null.
 */
internal suspend fun EmptyFragment.updateKid(scope: CoroutineScope, index: Int, kidId: Int, kidUpdate: KidUpdate) {
    // A failed kid update still reports back, with null, so the index always gets an answer.
    try {
        // The call runs in the given scope and is awaited here.
        val kid = scope.async { bafkService.updateKid(kidId.toLong(), kidUpdate) }.await()
        BafkAPI.__onUpdateKid(kid, 0, "", index)
    } catch (ex: Exception) {
        BafkAPI.__onUpdateKid(null, 0, "", index)
    }
}
