/*
 * Turns one payment info entry into a card list item with a title, a subtitle and one
 * always-enabled button.
 */
package ru.belnolor.car.presentation.common.mapper

import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.components.card_button.CardButtonData
import ru.belnolor.design_system.components.card_button.delegate.CardButtonUiData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rent.domain.entity.inner.PaymentInfo
import ru.belnolor.util.android.utils.recycler.ClickData

class CarPaymentInfoUiDataMapper {

    fun mapPaymentInfo(paymentInfo: PaymentInfo): CardButtonUiData {
        // Both the item id and the click id come from toString of the info and of its button. The
        // item's identity therefore changes whenever any field that toString includes changes.
        return CardButtonUiData(
            id = paymentInfo.toString(),
            cardButtonData = CardButtonData.Content(
                title = paymentInfo.title.toComponentText(),
                subTitle = paymentInfo.subtitle.toComponentText(),
                button = Button48Data.Content(
                    title = paymentInfo.button.text.toComponentText(),
                    enabled = true
                )
            ),
            clickData = ClickData(paymentInfo.button.toString(), paymentInfo.button.action)
        )
    }
}
