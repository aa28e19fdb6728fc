package ru.fendatia.cbr.core.data.model

import ru.fendatia.cbr.core.LoggerMarker

/**
 * Why a liveness check ended; it travels in parcels as a Serializable (see LivenessEvent).
 */
@LoggerMarker
enum class CBRLivenessReason {
    VerificationPassed,
    UserCancelled,
    CameraPermissionDenied,
    FaceNotFound,
}
