package spay.ui

/**
 * One-off effect a view model hands to its screen.
 */
abstract class ScreenEffect
