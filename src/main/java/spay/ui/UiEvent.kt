package spay.ui

/**
 * User action a screen reports to its view model.
 */
abstract class UiEvent
