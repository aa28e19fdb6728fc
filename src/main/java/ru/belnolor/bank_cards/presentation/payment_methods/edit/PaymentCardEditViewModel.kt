/*
 * The view model drives a bottom sheet of actions for one bank card, taken from
 * startParams.cardParams. The header and rows are both built by uiDataMapper, and the sheet has no
 * buttons. A row tap arrives in onItemClick carrying a CardOptionPayload. Its actionId is turned
 * into a Delete or SetMain action published through actionPublisher, and then the sheet closes.
 */
package ru.belnolor.bank_cards.presentation.payment_methods.edit

import ru.belnolor.bank_cards.domain.entity.PaymentCardEditAction
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardEditActionPublisher
import ru.belnolor.bank_cards.navigation.params.PaymentCardEditStartParams
import ru.belnolor.bank_cards.presentation.payment_methods.edit.data.CardOptionPayload
import ru.belnolor.bank_cards.presentation.payment_methods.edit.mapper.PaymentCardEditUiDataMapper
import ru.belnolor.bank_cards.presentation.payment_methods.edit.mapper.PaymentCardEditUiDataMapper.Companion.ACTION_DELETE_CARD
import ru.belnolor.bank_cards.presentation.payment_methods.edit.mapper.PaymentCardEditUiDataMapper.Companion.ACTION_SET_MAIN_CARD
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner

internal class PaymentCardEditViewModel(
    private val startParams: PaymentCardEditStartParams,
    private val uiDataMapper: PaymentCardEditUiDataMapper,
    private val actionPublisher: PaymentCardEditActionPublisher,
    override val coroutineRunner: CoroutineRunner
) : DeliSheetViewModel(coroutineRunner) {

    override fun getHeaderData(): BottomSheetHeaderData =
        uiDataMapper.buildHeader(startParams.cardParams)

    override fun getContentUiData(): List<Any> =
        uiDataMapper.buildCardItems(startParams.cardParams)

    /**
     * The actions are list rows, so the button area stays empty.
     */
    override fun getButtonsUiData(): List<Any> =
        emptyList<UiData>()

    override fun onItemClick(data: ClickData) {
        (data.payload as? CardOptionPayload)?.run {
            // The branches match the mapper's constants; any other actionId publishes nothing.
            when (actionId) {
                ACTION_SET_MAIN_CARD -> setMainCard(cardId)
                ACTION_DELETE_CARD -> deleteCard(cardId)
            }
            // This runs for every CardOptionPayload, even one with an unknown actionId, so the
            // sheet closes after any option tap.
            close()
        }
    }

    private fun deleteCard(cardId: String) {
        actionPublisher.publish(PaymentCardEditAction.Delete(cardId = cardId))
    }

    private fun setMainCard(cardId: String) {
        actionPublisher.publish(PaymentCardEditAction.SetMain(cardId = cardId))
    }
}
