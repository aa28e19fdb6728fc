/*
 * Defines the single placeholder row shown instead of list content; its constant key means every
 * stub instance shares one item key.
 */
package ru.belnolor.bank_cards.presentation.payment_methods.list.data

import ru.belnolor.util.android.utils.recycler.UiData

internal data class PaymentMethodsStubUiData(val loader: Boolean) : UiData {

    override val itemKey: String get() = ID_PAYMENT_METHODS_STUB

    private companion object {
        const val ID_PAYMENT_METHODS_STUB = "id_payment_methods_stub"
    }

}
