/*
 * Serializable start parameters that select the Agreement or Preview type of the flow.
 */
package ru.belnolor.agreement.navigation

import java.io.Serializable

data class AgreementStartParams(val type: Type) : Serializable {

    sealed class Type : Serializable {
        object Agreement : Type()
        object Preview : Type()
    }
}
