/*
 * Answers a kid's question, then reports the result to BafkAPI tagged with the caller's index.
 */
package com.valneren.kids

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun EmptyFragment.answerQuestion(index: Int, kidId: Int, questionId: String) {
    try {
        val updatedKidQuestion = coroutineScope { async { answerQuestionKidQuestion(kidId, questionId) }.await() }
        BafkAPI.__onAnswerQuestion(updatedKidQuestion, 0, "", index)
    } catch (error: Exception) {
        BafkAPI.__onAnswerQuestion(null, 0, "", index)
    }
}
