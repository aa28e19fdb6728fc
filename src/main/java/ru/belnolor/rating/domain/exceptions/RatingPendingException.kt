package ru.belnolor.rating.domain.exceptions

/**
 * The rating is still being calculated; the server's placeholder text says so.
 */
class RatingPendingException(placeholder: String) : Throwable(placeholder) {
    val pendingMessage: String = placeholder
}
