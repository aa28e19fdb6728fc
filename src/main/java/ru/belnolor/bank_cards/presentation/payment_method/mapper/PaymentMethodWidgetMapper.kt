/*
 * Turns bank card info into a single widget layout, chosen from the default card and the edit
 * flag.
 */
package ru.belnolor.bank_cards.presentation.payment_method.mapper

import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData
import ru.belnolor.design_system.data.ComponentIcon

internal class PaymentMethodWidgetMapper {

    fun mapToUiData(
        bankCardsInfo: BankCardsInfo,
        isEditModeEnabled: Boolean
    ): PaymentMethodWidgetLayoutUiData {
        // find returns the first card marked default, or null when no card is marked default.
        val defaultCard = bankCardsInfo.cards.find { it.isDefault }
        // The branches are checked in order. Edit mode with no default card gives AddNewCard, a
        // default card gives Card (clickable only in edit mode), and anything else gives Empty.
        return when {
            isEditModeEnabled && defaultCard == null -> PaymentMethodWidgetLayoutUiData.AddNewCard
            defaultCard != null -> PaymentMethodWidgetLayoutUiData.Card(
                iconStart = ComponentIcon.Image.Url(defaultCard.iconImage),
                title = defaultCard.title,
                isClickable = isEditModeEnabled
            )
            else -> PaymentMethodWidgetLayoutUiData.Empty
        }
    }
}
