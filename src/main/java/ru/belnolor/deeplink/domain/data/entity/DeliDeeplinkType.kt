/*
 * Defines two singleton link kinds; readResolve keeps each object unique after Java
 * deserialization.
 */
package ru.belnolor.deeplink.domain.data.entity

import java.io.Serializable

sealed class DeliDeeplinkType : Serializable {

    object Single : DeliDeeplinkType() { private fun readResolve(): Any = Single }
    object Universal : DeliDeeplinkType() { private fun readResolve(): Any = Universal }
}
