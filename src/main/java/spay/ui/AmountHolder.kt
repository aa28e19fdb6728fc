package spay.ui

/**
 * Keeps the amount the user picked.
 */
interface AmountHolder {
    var selectedAmount: Long
}
