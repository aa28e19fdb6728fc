package ru.fendatia.cbr.core.data.model

import ru.fendatia.cbr.core.LoggerMarker

/**
 * The state of a verification as the SDK reports it to the host; message is a readable form.
 */
@LoggerMarker
sealed class CBRSDKState {
    open val message: String? get() = javaClass.simpleName

    object Ready : CBRSDKState()
    object Initial : CBRSDKState()
    object Incomplete : CBRSDKState()
    object Pending : CBRSDKState()
    object TemporarilyDeclined : CBRSDKState()
    object FinallyRejected : CBRSDKState()
    object Approved : CBRSDKState()

    /**
     * An action (a liveness check) has finished; answer is the server's verdict
     * ("GREEN", "YELLOW", "RED", "ERROR") or null when the check gave none.
     */
    data class ActionCompleted(
        val actionId: String?,
        val type: String?,
        val answer: String?,
        val payload: Map<String, Any>,
    ) : CBRSDKState()

    sealed class Failed(val exception: Throwable? = null) : CBRSDKState() {
        override val message: String? get() = exception?.message ?: javaClass.simpleName

        object ApplicantMisconfigured : Failed()
        class Unauthorized(exception: Throwable?) : Failed(exception)
        class NetworkError(exception: Throwable?) : Failed(exception)
        class Unknown(exception: Throwable?) : Failed(exception)
    }
}
