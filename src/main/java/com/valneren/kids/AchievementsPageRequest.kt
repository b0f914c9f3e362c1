/*
 * Fetches a kid's achievements page numbered by currentPage.element, with a page size of 25; the
 * counter is read but never advanced here.
 */
package com.valneren.kids

import kotlin.jvm.internal.Ref
import landatro.red.bafk.model.KidAchievements

suspend fun EmptyFragment.achievementsPageRequest(id: Long, currentPage: Ref.IntRef): KidAchievements {
    return bafkService.getAchievements(id, currentPage.element, 25)
}
