/*
 * Produces updated copies of the feedback form's collected state. A problem id is switched on or
 * off in the checked list, and a helpdesk comment either replaces the comment with the same id or
 * is appended. Neither method changes its input, so callers must keep and pass on the returned
 * copy.
 */
package ru.belnolor.rent_feedback.data.interactor

import ru.belnolor.helpdesk_api.domain.entity.HelpdeskCollectedData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData

class RentFeedbackCollectedDataWorker {

    fun toggleProblem(
        currentData: RentFeedbackCollectedData,
        problemId: String,
    ): RentFeedbackCollectedData {
        return currentData.copy(
            checkedProblems = currentData.checkedProblems
                .toMutableList()
                .apply {
                    // Toggling twice restores the original list; if an id appears more than once,
                    // remove drops only its first occurrence.
                    if (contains(problemId)) {
                        remove(problemId)
                    } else {
                        add(problemId)
                    }
                },
        )
    }

    fun applyHelpdeskComment(
        currentData: RentFeedbackCollectedData,
        helpdeskCollectedData: HelpdeskCollectedData,
    ): RentFeedbackCollectedData {
        val newComment = RentFeedbackCollectedData.Comment(
            id = helpdeskCollectedData.id,
            message = helpdeskCollectedData.comment,
            images = helpdeskCollectedData.images,
        )
        // Comments match by id only, so new data for an existing id overwrites its message and
        // images but keeps its position.
        val isCommentExist = currentData.comments.any { it.id == helpdeskCollectedData.id }
        val comments = if (isCommentExist) {
            currentData.comments.map {
                if (it.id == helpdeskCollectedData.id) {
                    newComment
                } else {
                    it
                }
            }
        } else {
            currentData.comments + newComment
        }
        return currentData.copy(comments = comments)
    }
}
