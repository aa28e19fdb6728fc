/*
 * Contract with two calls: set a user id string and record a Throwable.
 */
package ru.belnolor.util.domain

interface Crashlytics {
    fun setUserId(userId: String)
    fun recordError(error: Throwable)
}
