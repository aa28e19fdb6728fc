/*
 * Extends the user-id provider with a setter, making the id writable too.
 */
package ru.belnolor.util.domain

interface UserIdRepo : UserIdProvider {
    fun setUserId(userId: String)
}
