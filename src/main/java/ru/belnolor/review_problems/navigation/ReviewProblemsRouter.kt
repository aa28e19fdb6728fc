/*
 * Declares single-entry navigation from the problems screen to a target path.
 */
package ru.belnolor.review_problems.navigation

interface ReviewProblemsRouter {

    fun navigate(path: ReviewProblemsPath)

}
