package spay.ui

/**
 * Start and end index of a link in a text.
 */
data class UrlRange(
    val start: Int,
    val end: Int,
)
