/*
 * Settings passed to initialize, whose initCallback then receives the initialization result.
 */
package spay.sdk.api

data class SPaySdkInitConfig(
    val stage: SPayStage,
    val targetApp: SPayHelperConfig,
    val encryptPayload: Boolean,
    val initCallback: (InitializationResult) -> Unit,
)
