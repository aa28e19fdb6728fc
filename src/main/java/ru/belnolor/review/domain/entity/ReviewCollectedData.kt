/*
 * Holds what the user recorded in one rent's review (checked problems, photo damages and comments)
 * and answers queries over it. Most queries just concatenate the three lists.
 * collectUniqueProblems first removes duplicates by problemId, except for typed comments, which
 * all count, and it feeds both the suggestion list and totalCount. Photo status checks look only
 * at added damages.
 */
package ru.belnolor.review.domain.entity

import ru.belnolor.common.domain.entity.Photo

data class ReviewCollectedData(
    val rentId: String,
    val checkedProblems: List<ReviewCheckDamage>,
    val addedDamages: List<ReviewNewDamage>,
    val typedComments: List<ReviewComment>
) {

    /**
     * Проверена ли проблема
     */
    fun hasProblem(problemId: String) = checkedProblems.any { it.problemId == problemId }
            || addedDamages.any { it.problemId == problemId }
            || typedComments.any { it.problemId == problemId }

    /**
     * Список выбранных предложенных дополнительных проблем
     */
    fun getOtherProblems() = collectUniqueProblems()
        .asSequence()
        .filter { it.isSuggestion() }
        .sortedBy { it.order }
        .map { it.toReviewProblem() }
        .toList()

    fun getAllReviews() = checkedProblems + addedDamages + typedComments

    /**
     * Keeps entries whose uploaded flag is false, in checked, added, comment order.
     */
    fun getNotUploaded() = getAllReviews().filterNot(CommonReview::uploaded)

    fun hasPhotoError() = addedDamages.any { it.photo.status == Photo.Status.Error }

    /**
     * A photo still Uploading counts as pending, the same as one that is Pending.
     */
    fun hasPendingPhotos() = addedDamages.any {
        it.photo.status == Photo.Status.Pending || it.photo.status == Photo.Status.Uploading
    }

    fun isEmpty() = checkedProblems.isEmpty() && addedDamages.isEmpty() && typedComments.isEmpty()

    private fun collectUniqueProblems(): List<CommonReview> {
        val uniqueChecked = checkedProblems.distinctBy { it.problemId }
        val uniqueAdded = addedDamages.distinctBy { it.problemId }
        // Selected comments collapse to one per problem, while typed comments are kept whole, so
        // two typed texts on one problem count twice.
        val uniqueTyped = typedComments
            .groupBy(ReviewComment::method)
            .flatMap { (method, typedComments) ->
                when (method) {
                    is ReviewComment.Method.Select -> typedComments.distinctBy { it.problemId }
                    is ReviewComment.Method.Type -> typedComments
                }
            }

        return uniqueChecked + uniqueAdded + uniqueTyped
    }

    /**
     * With filterSuggestions true, only suggestion entries count; with false, the default, every
     * unique entry counts.
     */
    private fun countProblems(filterSuggestions: Boolean = false) = collectUniqueProblems()
        .filter { (filterSuggestions && it.isFromSuggestions) || !filterSuggestions }
        .size

    private fun CommonReview.isSuggestion() = this.isFromSuggestions

    private fun CommonReview.toReviewProblem() = ReviewProblem(
        id = problemId,
        title = title,
        type = when (this) {
            is ReviewNewDamage -> ReviewProblem.Type.Photo
            is ReviewCheckDamage -> ReviewProblem.Type.Checkbox
            is ReviewComment -> ReviewProblem.Type.Comment
        }
    )

    /**
     * Example: two checks of problem A plus one typed comment on A gives 1 + 1 = 2.
     */
    val totalCount: Int
        get() = countProblems()
}
