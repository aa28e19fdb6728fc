/*
 * Action button states, each with a title; Gone's title is empty, while Done and Retry narrow it
 * to String.
 */
package ru.belnolor.review_problems.presentation.data

sealed class ReviewProblemsActionState(open val title: CharSequence) {

    object Gone : ReviewProblemsActionState("")
    data class Done(override val title: String) : ReviewProblemsActionState(title)
    data class Retry(override val title: String) : ReviewProblemsActionState(title)

}
