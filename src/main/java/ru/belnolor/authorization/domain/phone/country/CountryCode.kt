/*
 * Holds one country's name, dial code, phone pattern, phone length and code.
 */
package ru.belnolor.authorization.domain.phone.country

data class CountryCode(
        val name: String,
        val phoneCode: String,
        val phonePattern: String,
        val phoneLength: Int,
        val code: String
)
