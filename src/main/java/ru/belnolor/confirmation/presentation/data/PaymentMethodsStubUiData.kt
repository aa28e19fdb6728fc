/*
 * List item whose key is a private fixed constant, so every instance reports the same item key.
 */
package ru.belnolor.confirmation.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

class PaymentMethodsStubUiData : UiData {

    override val itemKey = PAYMENT_METHODS_STUB_ID

    private companion object {
        const val PAYMENT_METHODS_STUB_ID = "id_payment_methods_stub"
    }
}
