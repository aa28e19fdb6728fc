package spay.sdk.api

/**
 * Whether the SDK may offer its helper payment ways (and which), next to the bank app.
 */
data class SPayHelperConfig(
    val isEnabled: Boolean,
    val helpers: List<String>,
)
