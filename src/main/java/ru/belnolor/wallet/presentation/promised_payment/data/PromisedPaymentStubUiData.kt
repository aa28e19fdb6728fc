/*
 * Marks the placeholder item shown in place of promised-payment content, with a flag for whether
 * it shows as loading.
 */
package ru.belnolor.wallet.presentation.promised_payment.data

import ru.belnolor.util.android.utils.recycler.UiData

internal data class PromisedPaymentStubUiData(
    val loader: Boolean,
) : UiData {
    /**
     * Every instance returns the same key whatever its loader value.
     */
    override val itemKey: String
        get() = ID
    private companion object {
        const val ID = "id_promised_payment_stub"
    }
}
