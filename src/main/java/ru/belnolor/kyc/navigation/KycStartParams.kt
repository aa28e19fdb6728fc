/*
 * Serializable launch arguments: liveness metadata, plus a flag for whether to greet first.
 */
package ru.belnolor.kyc.navigation

import java.io.Serializable
import ru.belnolor.car.domain.dto.LivenessMetaDto

data class KycStartParams(
    val meta: LivenessMetaDto,
    val withGreeting: Boolean,
) : Serializable
