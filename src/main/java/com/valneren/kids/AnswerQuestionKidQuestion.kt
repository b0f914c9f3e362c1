/*
 * Widens the Int kid id to Long for bafkService.answerQuestion.
 */
package com.valneren.kids

suspend fun EmptyFragment.answerQuestionKidQuestion(kidId: Int, questionId: String) =
    bafkService.answerQuestion(kidId.toLong(), questionId)
