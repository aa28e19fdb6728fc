package spay.ui

/**
 * Error text shown to the user.
 */
data class ErrorMessage(val message: String)
