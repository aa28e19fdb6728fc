/*
 * Turns a loaded promo plan into the screen's UI data, and turns any failure into a show-error
 * command. The header and the buttons each go through their own shared mapper, and the result is
 * always the Data variant.
 */
package ru.belnolor.account_subscriptions.presentation.info.activation.mapper

import ru.belnolor.account_subscriptions.presentation.info.activation.SubscriptionPromoPlanCommands
import ru.belnolor.account_subscriptions.presentation.info.activation.SubscriptionPromoPlanUiData
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.loyalty.domain.entity.SubscriptionPromoPlan

class SubscriptionPromoPlanUiMapper(
    private val buttonUiMapper: ButtonUiMapper,
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
) {

    fun mapError(error: Throwable): SubscriptionPromoPlanCommands.ShowError {
        return SubscriptionPromoPlanCommands.ShowError(errorUiMapper.toUiError(error))
    }

    fun mapToUiData(subscriptionPromoPlan: SubscriptionPromoPlan): SubscriptionPromoPlanUiData {
        val header = bottomSheetHeaderUiDataMapper.mapSheetHeader(subscriptionPromoPlan.header)
        // Each SDUI button is mapped one to one and keeps its order, so an empty button list gives
        // a Data state with no buttons rather than an error.
        val buttons = subscriptionPromoPlan.buttons.map(buttonUiMapper::mapSduiButton)
        return SubscriptionPromoPlanUiData.Data(header, buttons)
    }
}
