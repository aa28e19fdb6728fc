/*
 * Backs the details bottom sheet. It maps the start params payload into DetailsData once, then
 * serves header, content and button UI data from it. Item clicks are routed to close(), the common
 * action processor, and the action publisher. onInit sends analytics, and onHidden publishes a
 * close result, so listeners learn about both user actions and dismissal.
 */
package ru.belnolor.details.presentation

import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.components.compose.ControlUiAction
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.details.data.mapper.DetailsDataMapper
import ru.belnolor.details.data.model.DetailsData
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionPublisher
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.details.presentation.mapper.DetailsUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

internal class DetailsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val params: DetailsStartParams,
    private val uiDataMapper: DetailsUiDataMapper,
    private val dataMapper: DetailsDataMapper,
    private val actionPublisher: DetailsActionPublisher,
    private val actionProcessor: CommonActionProcessor,
    private val analyticsSender: CommonAnalyticsSender,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * The payload is mapped on first access and reused after that. onInit and each getter
     * therefore share one DetailsData instance.
     */
    private val detailsData by lazy { loadDetailsData() }

    private fun loadDetailsData(): DetailsData = dataMapper.map(params.payload)

    private val titledDetails: TitledDetails
        get() = detailsData.titledDetails

    /**
     * A plain SduiAction payload is returned as is. For a ControlUiAction, only a Tap yields its
     * sduiAction, and any other block action gives null.
     */
    private fun ClickData.extractSduiAction(): SduiAction? = when (val payload = payload) {
        is SduiAction -> payload
        is ControlUiAction -> (payload.blockAction as? ControlUiBlockAction.Tap)?.sduiAction
        else -> null
    }

    private fun ClickData.extractUiBlockAction(): UiBlockAction? = when (val payload = payload) {
        is UiBlockAction -> payload
        else -> null
    }

    private fun ClickData.extractTapBlockAction(): UiBlockAction? = when (val payload = payload) {
        is ControlUiAction -> (payload.blockAction as? ControlUiBlockAction.Tap)?.action
        else -> null
    }

    private fun handleClick(data: ClickData) {
        // A direct UiBlockAction payload wins over an action nested in a Tap.
        val blockAction = data.extractUiBlockAction() ?: data.extractTapBlockAction()
        val sduiAction = data.extractSduiAction()
        if (blockAction != null || sduiAction != null) {
            // Ok on either side closes the sheet instead of dispatching. For example, a Tap with a
            // null action but an Ok sduiAction still closes.
            if (blockAction is UiBlockAction.Ok || sduiAction is SduiAction.Ok) {
                close()
            } else {
                // The whole ClickData is dispatched, not the extracted action, so the processor
                // sees the original payload.
                actionProcessor.dispatchAction(data)
            }
            (blockAction ?: sduiAction)?.let { actionPublisher.publish(DetailsActionResult.Action(action = it)) }
        }
    }

    override fun onInit() {
        super.onInit()
        // This is the first access to detailsData, so the payload mapping happens here. Analytics
        // are sent only when the mapped data carries them.
        detailsData.analyticsData?.let(analyticsSender::sendAnalyticsData)
    }

    fun onHidden() {
        actionPublisher.publish(DetailsActionResult.Close)
    }

    override fun getButtonsUiData(): List<ActionButtonWidgetUiData> {
        // Action blocks that are not ActionButtonUiBlock are dropped silently.
        return titledDetails.actionsBlocks.filterIsInstance<ActionButtonUiBlock>()
            .map { button -> uiDataMapper.mapActionButton(button) }
    }

    /**
     * Each content block may expand to several items. For example, blocks mapping to 2 and 3 items
     * yield a flat list of 5.
     */
    override fun getContentUiData(): List<Any> = titledDetails.contentBlocks.map { block ->
        uiDataMapper.mapBlocks(block)
    }.flatten()

    override fun getHeaderData(): BottomSheetHeaderData = uiDataMapper.mapHeader(titledDetails.headerBlock)

    override fun onItemClick(data: ClickData) {
        handleClick(data)
    }
}
