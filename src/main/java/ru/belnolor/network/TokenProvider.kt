/*
 * Supplies a token string; callers must handle a null result.
 */
package ru.belnolor.network

interface TokenProvider {

    fun getToken(): String?
}
