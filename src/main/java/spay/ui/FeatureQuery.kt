package spay.ui

/**
 * Question to a FeatureHandler.
 */
interface FeatureQuery
