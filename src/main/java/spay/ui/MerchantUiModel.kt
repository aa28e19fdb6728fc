package spay.ui

/**
 * The merchant as the order screen shows it.
 */
internal data class MerchantUiModel(
    val name: ErrorMessage,
    val logoUrl: String?,
)
