/*
 * Write-side contract for collected review data, with one method per kind of change: binding a
 * rent id, completing or resetting, adding or updating comments and damages, flagging upload
 * status, and recording a problem id or a damage check. Every method returns nothing, so callers
 * get no result from these calls.
 */
package ru.belnolor.review.domain.interactor

import ru.belnolor.review.domain.entity.ReviewCheckDamage
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewNewDamage

interface ReviewDataPublisher {

    fun publishRent(rentId: String)

    fun publishComplete()

    fun publishReset()

    fun publishComment(comment: ReviewComment)

    fun publishCommentUpdate(comment: ReviewComment)

    fun publishNewDamage(damage: ReviewNewDamage)

    fun publishDamageUpdate(damage: ReviewNewDamage)

    fun publishUploaded(uploaded: Boolean)

    fun publishProblem(problemId: String)

    fun publishCheckDamage(reviewCheckDamage: ReviewCheckDamage)

    /**
     * Takes a whole list, unlike publishNewDamage, which takes a single damage.
     */
    fun publishDamages(damages: List<ReviewNewDamage>)

}
