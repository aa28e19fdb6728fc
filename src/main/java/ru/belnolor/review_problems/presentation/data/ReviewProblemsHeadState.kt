/*
 * Header visibility as two singleton states that hold no data.
 */
package ru.belnolor.review_problems.presentation.data

sealed class ReviewProblemsHeadState {

    object Gone : ReviewProblemsHeadState()
    object Visible : ReviewProblemsHeadState()

}
