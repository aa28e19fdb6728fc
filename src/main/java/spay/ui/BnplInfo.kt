package spay.ui

/**
 * Text shown for a payment way: a string resource with its arguments.
 */
interface BnplInfo
