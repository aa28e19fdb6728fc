package spay.ui

/**
 * Change of a feature's state, handed to its FeatureHandler.
 */
abstract class FeatureEvent
