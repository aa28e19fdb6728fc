/*
 * Builds the helpdesk write navigation path for one feedback comment. It takes title, hint and
 * photo limit from the comment's write parameters and prefills input and images already collected
 * under the same comment id, so reopening the writer restores earlier work.
 */
package ru.belnolor.rent_feedback.navigation

import ru.belnolor.rent_feedback.domain.entity.FeedbackProblem
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData

internal class NavigationMapper {

    fun mapToHelpdeskWrite(
        comment: FeedbackProblem.Comment,
        collectedData: RentFeedbackCollectedData,
        isAttachmentsAvailable: Boolean,
    ): RentFeedbackPath.HelpdeskWrite {
        val writeParams = comment.writeParams
        // Matches by id and takes the first match only; with no match the input starts as an empty
        // string and an empty image list.
        val problemComment = collectedData.comments.firstOrNull { it.id == comment.id }

        // The photo limit is maxAttachmentsCount only when attachments are available, else 0. For
        // example, a limit of 5 with attachments off yields 0.
        return ru.belnolor.rent_feedback.navigation.RentFeedbackPath.HelpdeskWrite(
            ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams(
                flow = ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams.Flow.Collect(
                    id = comment.id,
                    title = writeParams.title,
                    hint = writeParams.placeholder,
                    maxPhotosCount = if (isAttachmentsAvailable) writeParams.maxAttachmentsCount
                    else 0,
                    currentInput = problemComment?.message.orEmpty(),
                    currentImages = problemComment?.images ?: emptyList(),
                )
            )
        )
    }
}
