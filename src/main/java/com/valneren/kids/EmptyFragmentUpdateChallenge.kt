package com.valneren.kids

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import landatro.red.bafk.model.ChallengeUpdate

/**
 * Updates a challenge and reports the result for [index]; a failure is reported as null.
 */
internal suspend fun EmptyFragment.updateChallenge(scope: CoroutineScope, index: Int, kidId: Int, challengeId: String, update: ChallengeUpdate) {
    // Any exception from the update is caught and reported as a null challenge for the same index.
    try {
        // The int kid id is widened to Long for the service call.
        val challenge = scope.async { bafkService.updateChallenge(kidId.toLong(), challengeId, update) }.await()
        // Success always passes 0 and an empty string with the result.
        BafkAPI.__onUpdateChallenge(challenge, 0, "", index)
    } catch (ex: Exception) {
        BafkAPI.__onUpdateChallenge(null, 0, "", index)
    }
}
