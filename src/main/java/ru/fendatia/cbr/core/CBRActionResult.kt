package ru.fendatia.cbr.core

/**
 * What the host answers when the user is about to leave a check: close it, or stay in it.
 */
@LoggerMarker
sealed class CBRActionResult {
    object Cancel : CBRActionResult()
    object Continue : CBRActionResult()
}
