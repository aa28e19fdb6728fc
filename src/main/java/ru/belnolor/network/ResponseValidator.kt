/*
 * Judges any response, including null, and reports validity as a Boolean.
 */
package ru.belnolor.network

interface ResponseValidator {

    fun isValid(response: Any?): Boolean
}
