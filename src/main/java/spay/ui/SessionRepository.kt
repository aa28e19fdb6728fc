package spay.ui

/**
 * Keeps the id of the SDK's payment session.
 */
internal class SessionRepository(
    private val sessionId: String,
) {
    fun getSessionId(): String = sessionId
}
