package spay.ui

/**
 * The SDK versions the payment server lists for the version check.
 */
class SupportedVersionsSet(@JvmField val versions: List<String>) : SdkVersionEvent()
