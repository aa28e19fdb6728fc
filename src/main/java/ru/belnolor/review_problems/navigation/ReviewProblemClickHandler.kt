/*
 * Declares the actions taken on review problem items: updating a problem, opening it, and saving
 * typed comment text.
 */
package ru.belnolor.review_problems.navigation

import ru.belnolor.review.domain.entity.ReviewProblem

interface ReviewProblemClickHandler {

    fun updateProblem(problem: ReviewProblem)

    fun openProblem(problem: ReviewProblem)

    fun saveComment(problem: ReviewProblem?, input: String)

}
