/*
 * Drives the support sheet: it keeps the mapped support rows in a state flow, rebuilds them
 * whenever the unread-messages stream emits, and turns row clicks into analytics events plus
 * navigation. Clicks go first to the shared action processor, and only actions it leaves unhandled
 * reach handleItem. handleItem tracks an event, navigates and then closes the sheet. Listening
 * starts on content reset, so before that the rows come from the list built at construction.
 */
package ru.belnolor.support.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.support.data.analytics.SupportEvents
import ru.belnolor.support.data.interactor.SupportItemsInteractor
import ru.belnolor.support.domain.entity.SupportItem
import ru.belnolor.support.navigation.SupportPath
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.support.presentation.mapper.SupportUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner

internal class SupportViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: SupportStartParams,
    private val itemsInteractor: SupportItemsInteractor,
    private val uiDataMapper: SupportUiDataMapper,
    private val coordinator: Coordinator<SupportPath>,
    private val analytics: Analytics,
    private val events: SupportEvents,
    private val actionProcessor: CommonActionProcessor,
    private val userB2bStatusInteractor: IsUserB2bStatusInteractor
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Seeded with a snapshot at construction so getContentUiData has rows before any
     * unread-messages emission.
     */
    private val itemsFlow = MutableStateFlow(buildItems())

    fun buildItems(): List<UiData> {
        return uiDataMapper.mapItems(itemsInteractor.itemList)
    }

    private fun listenUnreadMessages() {
        itemsInteractor.listenUnreadMessages()
            .onEach {
                itemsFlow.update { buildItems() }
                updateState()
            }
            .launchIn(viewModelScope)
    }

    override fun onContentReset() {
        super.onContentReset()

        // updateState after subscribing pushes the current rows at once instead of waiting for the
        // first emission.
        listenUnreadMessages()
        updateState()
    }

    override fun getHeaderData() = uiDataMapper.buildHeader()

    public override fun getContentUiData(): List<UiData> {
        return itemsFlow.value
    }

    override fun getButtonsUiData(): List<UiData> {
        return emptyList()
    }

    override fun onItemClick(data: ClickData) {
        actionProcessor.dispatchAction(
            actionData = data,
            onUnhandledAction = ::handleClick
        )
    }

    private fun handleClick(payload: Any?) {
        // Payloads that are not SupportItem are dropped without any action or close.
        if (payload is SupportItem) handleItem(payload)
    }

    private fun handleItem(payload: SupportItem) {
        when (payload) {
            is SupportItem.Helpdesk -> {
                analytics.track(events.feedbackEvent(startParams.source))
                coordinator.navigate(SupportPath.Helpdesk)
            }
            is SupportItem.Call -> {
                analytics.track(events.callUsEvent(startParams.source))
                coordinator.navigate(SupportPath.Dialer(payload.phone))
            }
            is SupportItem.Faq -> {
                // B2B users get a dedicated event that carries no source, and others get the
                // source-tagged FAQ event.
                val event = if (userB2bStatusInteractor.isUserB2b()) {
                    events.b2bFaqOpenEvent()
                } else {
                    events.faqEvent(startParams.source)
                }
                analytics.track(event)
                coordinator.navigate(SupportPath.Faq)
            }
            is SupportItem.ExternalApp -> {
                // ExternalApp and Fos navigate without tracking any analytics event.
                coordinator.navigate(
                    SupportPath.ExternalApp(
                        deeplink = payload.deeplink,
                        fallbackStoreLinks = payload.fallbackStoreLinks
                    )
                )
            }
            is SupportItem.Fos -> {
                coordinator.navigate(SupportPath.Fos)
            }
        }
        // Runs after whichever branch matched, so every handled SupportItem click dismisses the
        // sheet.
        close()
    }
}
