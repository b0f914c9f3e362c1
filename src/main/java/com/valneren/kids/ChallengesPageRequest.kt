/*
 * Fetches a kid's challenges page numbered by currentPage.element, page size 25, leaving the
 * counter unchanged.
 */
package com.valneren.kids

import kotlin.jvm.internal.Ref
import landatro.red.bafk.model.KidChallenges

suspend fun EmptyFragment.challengesPageRequest(id: Long, currentPage: Ref.IntRef): KidChallenges {
    return bafkService.getChallenges(id, currentPage.element, 25)
}
