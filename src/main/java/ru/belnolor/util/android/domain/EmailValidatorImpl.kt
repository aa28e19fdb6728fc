/*
 * Checks an email string against Patterns.EMAIL_ADDRESS, and the whole string must match.
 */
package ru.belnolor.util.android.domain

import android.util.Patterns
import ru.belnolor.util.domain.EmailValidator

class EmailValidatorImpl : EmailValidator {

    override fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS
        .matcher(email)
        .matches()
}
