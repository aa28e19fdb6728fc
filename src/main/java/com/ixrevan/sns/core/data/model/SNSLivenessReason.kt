package com.ixrevan.sns.core.data.model

/**
 * Why a face (liveness) check ended; it travels in parcels as a Serializable (see SNSLivenessResult).
 */
enum class SNSLivenessReason {
    VerificationPassed,
    UserCancelled,
    CameraPermissionDenied,
    FaceNotFound,
}
