package spay.ui

/**
 * Error the SDK raises itself.
 */
open class SdkError : Exception()
