/*
 * Starts sign-up by requesting a login code for a phone number.
 */
package ru.belnolor.authorization.domain.phone

interface SignUpInteractor {
    suspend fun signUp(phone: String)
}
