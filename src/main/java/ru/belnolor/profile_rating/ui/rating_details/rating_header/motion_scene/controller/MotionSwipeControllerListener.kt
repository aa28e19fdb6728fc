/*
 * Callbacks MotionSwipeController sends as a swipe starts, progresses and settles on a direction.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.controller

internal interface MotionSwipeControllerListener {

    fun onSwipeStarted(direction: MotionSwipeDirection)

    fun onSwipeProgress(progress: Float)

    fun onSwipeSettled(direction: MotionSwipeDirection)
}
