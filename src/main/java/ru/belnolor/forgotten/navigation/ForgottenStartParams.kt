/*
 * Bundles the flow's source with a SerializedField navigation payload, as Serializable.
 */
package ru.belnolor.forgotten.navigation

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

data class ForgottenStartParams(
    val source: ForgottenSource, val navigationPayload: SerializedField,
) : Serializable
