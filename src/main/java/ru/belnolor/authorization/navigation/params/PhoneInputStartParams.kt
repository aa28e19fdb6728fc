/*
 * Serializable start parameter holding an optional initial phone number.
 */
package ru.belnolor.authorization.navigation.params

import java.io.Serializable

data class PhoneInputStartParams(val initialNumber: String?) : Serializable
