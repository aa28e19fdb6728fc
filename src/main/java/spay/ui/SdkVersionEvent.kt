package spay.ui

/**
 * Events of the SDK version feature.
 */
abstract class SdkVersionEvent : FeatureEvent()
