package ru.belnolor.kyc.presentation

import ru.belnolor.kyc.domain.entity.KycStep
import ru.belnolor.kyc.domain.entity.LivenessVerificationStep

/**
 * Шаг проверки и шаг верификации лица
 */
internal data class KycViewPayload(
    val step: KycStep,
    val verificationStep: LivenessVerificationStep
)
