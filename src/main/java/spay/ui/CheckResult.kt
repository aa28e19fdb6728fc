package spay.ui

/**
 * Outcome of a check made before paying.
 */
abstract class CheckResult
