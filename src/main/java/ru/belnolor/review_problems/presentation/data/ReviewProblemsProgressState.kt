/*
 * Progress phases as five singletons that hold no data, so a when over them can be exhaustive.
 */
package ru.belnolor.review_problems.presentation.data

sealed class ReviewProblemsProgressState {

    object Error : ReviewProblemsProgressState()
    object Loading : ReviewProblemsProgressState()
    object Updating : ReviewProblemsProgressState()
    object Sending : ReviewProblemsProgressState()
    object Done : ReviewProblemsProgressState()

}
