/*
 * Input field state; when visible, it carries a hint and a maximum.
 */
package ru.belnolor.review_problems.presentation.data

sealed class ReviewProblemsInputState {

    object Gone : ReviewProblemsInputState()
    data class Visible(val hint: String, val max: Int) : ReviewProblemsInputState()

}
