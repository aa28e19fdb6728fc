/*
 * Serializable, so Activate or Share can be put in an Intent extra.
 */
package ru.belnolor.promocode.domain.navigation

import java.io.Serializable

sealed class StartDestination : Serializable {
    object Activate : StartDestination()

    object Share : StartDestination()
}
