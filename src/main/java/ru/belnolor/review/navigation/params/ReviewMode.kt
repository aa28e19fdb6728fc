/*
 * Review modes, each with an integer extraIndex: ADD is 1 and SHOW is 0.
 */
package ru.belnolor.review.navigation.params

enum class ReviewMode(val extraIndex: Int) {
    ADD(1),
    SHOW(0)
}
