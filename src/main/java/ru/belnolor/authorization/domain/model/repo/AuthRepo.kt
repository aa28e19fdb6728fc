/*
 * Contract for reading and replacing a stored non-null token string.
 */
package ru.belnolor.authorization.domain.model.repo

interface AuthRepo {

    fun getToken(): String

    fun setToken(token: String)
}
