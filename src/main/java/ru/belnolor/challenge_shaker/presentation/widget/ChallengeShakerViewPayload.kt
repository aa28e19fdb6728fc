/*
 * Bundles the shaker widget's inputs: optional current status, three shake flags, the active
 * session id, and a start callback.
 */
package ru.belnolor.challenge_shaker.presentation.widget

import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerStatus
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams

data class ChallengeShakerViewPayload(
    val currentStatus: ChallengeShakerStatus?,
    val hasShakeStatus: Boolean,
    val hasShakeAvailability: Boolean,
    val hasUnhandledShakeSession: Boolean,
    val activeShakeSessionUUID: String,
    val readyForChallengeListener: ((ChallengeShakerStartParams) -> Unit)?,
)
