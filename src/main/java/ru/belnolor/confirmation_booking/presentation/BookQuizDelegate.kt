package ru.belnolor.confirmation_booking.presentation

interface BookQuizDelegate {
    /**
     * Null when the quiz interactor holds no result id.
     */
    fun getQuizId(): Long?

    fun onFirstAttach(
        onQuizSuccess: () -> Unit,
        onQuizFailure: (errorMessage: String) -> Unit,
        onQuizCancelled: () -> Unit = {},
        onError: (Throwable) -> Unit,
    )

    /**
     * Stops all quiz observation; call once when the owner is destroyed.
     */
    fun onDestroy()
}
