/*
 * Two separate clearing operations, one for collected review data and one for its cache, which can
 * be called independently.
 */
package ru.belnolor.review.domain.interactor

interface ReviewDataEraser {
    fun eraseData()
    fun eraseCache()
}
