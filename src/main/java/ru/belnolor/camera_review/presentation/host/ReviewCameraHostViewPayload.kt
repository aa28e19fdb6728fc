/*
 * Host state holding whether a problem was chosen in the dialog.
 */
package ru.belnolor.camera_review.presentation.host

internal data class ReviewCameraHostViewPayload(
    val problemSelected: Boolean
){

    fun withProblemSelected(problemSelected: Boolean) = copy(problemSelected = problemSelected)
}
