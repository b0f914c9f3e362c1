/*
 * Deletes a kid by id, then reports completion with the list index to BafkAPI.__onDeleteKid; a
 * failed request throws before the callback runs.
 */
package com.valneren.kids

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun EmptyFragment.deleteKidJob(scope: CoroutineScope, index: Int, kidId: Int) {
    scope.async { deleteKidRequest(kidId) }.await()
    BafkAPI.__onDeleteKid(0, "", index)
}
