/*
 * Sends a ChallengeUpdate for one kid's challenge to bafkService and returns the resulting
 * KidChallenge.
 */
package com.valneren.kids

import landatro.red.bafk.model.ChallengeUpdate
import landatro.red.bafk.model.KidChallenge

suspend fun EmptyFragment.syncKidChallenge(
    kidId: Long,
    challengeId: String,
    update: ChallengeUpdate
): KidChallenge =
    bafkService.updateChallenge(kidId, challengeId, update)
