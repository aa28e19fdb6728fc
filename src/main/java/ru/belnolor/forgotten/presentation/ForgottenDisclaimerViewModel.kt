/*
 * Shows a disclaimer bottom sheet with a fixed header and two buttons, "new request" and cancel.
 * The mapper supplies the header and the buttons. Clicks pass through the action processor, which
 * closes the sheet on a cancel action. The new-request button reopens the Forgotten flow with the
 * same start params this sheet received. publishClosed sends a Closed result through the shared
 * publisher, separately from click handling.
 */
package ru.belnolor.forgotten.presentation

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.forgotten.domain.entity.ForgottenSendResult
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultPublisher
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.forgotten.navigation.ForgottenStartParams
import ru.belnolor.forgotten.presentation.mapper.ForgottenDisclaimerUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

internal class ForgottenDisclaimerViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val params: ForgottenStartParams,
    private val uiDataMapper: ForgottenDisclaimerUiDataMapper,
    private val coordinator: Coordinator<ForgottenPath>,
    private val sendResultPublisher: ForgottenSendResultPublisher,
    private val actionProcessor: CommonActionProcessor,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Publishes ForgottenSendResult.Closed and does not close the sheet itself.
     */
    fun publishClosed() {
        sendResultPublisher.publish(ForgottenSendResult.Closed)
    }

    override fun getButtonsUiData(): List<ActionButtonWidgetUiData> {
        return uiDataMapper.buildButtons()
    }

    override fun getContentUiData(): List<Any> {
        return emptyList()
    }

    override fun getHeaderData(): BottomSheetHeaderData {
        return uiDataMapper.buildHeader()
    }

    override fun onItemClick(data: ClickData) {
        // onCancelAction closes the sheet when actionProcessor treats the click as a close action,
        // as with the "cancel" button whose id matches no branch here.
        actionProcessor.dispatchAction(
            actionData = data,
            onCancelAction = { close() },
        ) {
            when (data.dataId) {
                // Navigation happens before close(), so the next screen is requested while this
                // sheet is still open. Any id other than newRequestButtonId is ignored by this
                // block.
                uiDataMapper.newRequestButtonId -> {
                    coordinator.navigate(ForgottenPath.Forgotten(params))
                    close()
                }
            }
        }
    }
}
