/*
 * The two swipe directions; MotionSwipeController maps its end ids onto them.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.controller

internal sealed class MotionSwipeDirection {
    object SwipeToNext : MotionSwipeDirection()
    object SwipeToPrev : MotionSwipeDirection()
}
