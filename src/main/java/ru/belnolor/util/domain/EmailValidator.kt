/*
 * Contract with one check telling whether an email string is valid.
 */
package ru.belnolor.util.domain

interface EmailValidator {
    fun isValid(email: String): Boolean
}
