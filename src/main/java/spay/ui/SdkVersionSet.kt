package spay.ui

/**
 * The version of this SDK.
 */
class SdkVersionSet(@JvmField val version: String) : SdkVersionEvent()
