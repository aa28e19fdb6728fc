/*
 * Serializable start parameters for rent stop, made of a header field plus untyped content and
 * action lists.
 */
package ru.belnolor.car.navigation.stop

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

data class RentStopStartParams(
    val headerPayload: SerializedField,
    val contentPayload: List<Any>,
    val actionsPayload: List<Any>,
) : Serializable
