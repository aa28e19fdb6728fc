/*
 * Answer of isReadyForSPaySdk: Ready, or NotReady with its reason.
 */
package spay.sdk.api

sealed class SdkReadyCheckResult {
    data object Ready : SdkReadyCheckResult()
    data class NotReady(val reason: String) : SdkReadyCheckResult()
}
