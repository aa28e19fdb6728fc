/*
 * Contract with one call returning the current user id as a string.
 */
package ru.belnolor.util.domain

interface UserIdProvider {
    fun getUserId(): String
}
