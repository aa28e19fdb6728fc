/*
 * Serializable launch argument choosing where the auth flow starts: onboarding, or phone entry
 * with a nullable number.
 */
package ru.belnolor.authorization_api.navigation

import java.io.Serializable

data class AuthStartParams(
  val startDestination: Destination,
) : Serializable {

  sealed class Destination : Serializable {
    object Onboarding : Destination()
    data class Phone(val number: String?) : Destination()
  }
}
