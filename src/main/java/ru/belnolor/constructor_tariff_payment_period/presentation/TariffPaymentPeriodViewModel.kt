/*
 * Drives a bottom sheet that shows a tariff payment period. The payload from the start parameters
 * is mapped once into the sheet's header, its content and a close button. A chosen period reaches
 * the publisher by two routes: a click handled in this sheet, or an action result arriving from
 * the details observer. Both routes publish the action's params and then close the sheet. The
 * observer subscription starts in onInit and runs in viewModelScope.
 */
package ru.belnolor.constructor_tariff_payment_period.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.constructor_tariff_payment_period.data.mapper.TariffPaymentPeriodDataMapper
import ru.belnolor.constructor_tariff_payment_period.domain.entity.TariffPaymentPeriod
import ru.belnolor.constructor_tariff_payment_period.domain.interactor.TariffPaymentPeriodPublisher
import ru.belnolor.constructor_tariff_payment_period.navigation.TariffPaymentPeriodStartParams
import ru.belnolor.constructor_tariff_payment_period.presentation.mapper.TariffPaymentPeriodUiDataMapper
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError

internal class TariffPaymentPeriodViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: TariffPaymentPeriodStartParams,
    private val uiDataMapper: TariffPaymentPeriodUiDataMapper,
    private val dataMapper: TariffPaymentPeriodDataMapper,
    private val publisher: TariffPaymentPeriodPublisher,
    private val detailsActionObserver: DetailsActionObserver,
    private val commonActionProcessor: CommonActionProcessor,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Mapped on first access by whichever of the content or header getters runs first, then
     * reused, so the payload is parsed only once.
     */
    private val paymentPeriod: TariffPaymentPeriod by lazy {
        dataMapper.mapPayload(startParams.payload)
    }

    override fun onInit() {
        super.onInit()
        listenPaymentScheduleClosed()
    }

    override fun getButtonsUiData() =
        listOf(uiDataMapper.createCloseButton())

    override fun getContentUiData() =
        uiDataMapper.buildContent(
            blocks = paymentPeriod.contentBlocks,
            hint = paymentPeriod.hint,
        )

    override fun getHeaderData(): BottomSheetHeaderData =
        uiDataMapper.mapHeader(paymentPeriod.headerBlock)

    override fun onItemClick(data: ClickData) {
        processClick(data)
    }

    private fun listenPaymentScheduleClosed() {
        // Only DetailsActionResult.Action values are kept and unwrapped to their UiBlockAction;
        // other result types never reach the check below.
        detailsActionObserver.actions()
            .filterIsInstance<DetailsActionResult.Action>()
            .map { it.action }
            .onEach {
                // Both conditions must hold: an Ok action with the id applyInstallment publishes,
                // while an Ok action with id_close, for example, is ignored here.
                if (it is UiBlockAction.Ok && it.actionId == PAYMENT_PERIOD_ACTION) {
                    publisher.publish(it.params)
                    close()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun processClick(data: ClickData) {
        // The action key is resolved from the original click data, not from the callback value. A
        // ClickData keyed id_close only closes the sheet. An Ok action keyed applyInstallment
        // publishes and then closes it. Any other combination does nothing here.
        commonActionProcessor.dispatchAction(actionData = data) {
            val actionId = commonActionProcessor.resolveActionKey(data)
            if (it is ClickData && actionId == CLOSE_ACTION_ID) {
                close()
            } else if ((it is UiBlockAction.Ok) && actionId == PAYMENT_PERIOD_ACTION) {
                publisher.publish(it.params)
                close()
            }
        }
    }

    private companion object {

        private const val CLOSE_ACTION_ID = "id_close"
        /**
         * This must equal the actionId checked in both listenPaymentScheduleClosed and
         * processClick, or neither route will publish.
         */
        private const val PAYMENT_PERIOD_ACTION = "applyInstallment"
    }
}
