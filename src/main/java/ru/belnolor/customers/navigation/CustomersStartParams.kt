/*
 * Java-serializable start parameters that name the first screen of the customers flow; the
 * SignInMosRu destination carries its JsonParameters.
 */
package ru.belnolor.customers.navigation

import ru.belnolor.common.domain.entity.action_button.JsonParameters
import java.io.Serializable

data class CustomersStartParams(
    val destination: Destination,
) : Serializable {
    sealed interface Destination : Serializable {
        data class SignInMosRu(
            val jsonParams: JsonParameters,
        ) : Destination
    }
}
