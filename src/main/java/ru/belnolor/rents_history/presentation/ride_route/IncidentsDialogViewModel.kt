/*
 * Drives the incident bottom sheet: the header, the chips and the list items are all built from
 * the fixed incident list in startParams plus the current selection held in payloadState. Chip and
 * item taps do not change the selection directly; they publish a SelectDataIncident action, and
 * the observer started in onInit applies it. Applying an action toggles the selection: a repeat of
 * the current selection clears it, and anything else replaces it and then emits scroll commands.
 * Group scrolling goes out through commands, and content scrolling goes out through the base class
 * commandFlow.
 */
package ru.belnolor.rents_history.presentation.ride_route

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.rents_history.data.analytics.RentsHistoryEvents
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogAction
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogActionObserver
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogActionPublisher
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.rents_history.navigation.IncidentsDialogStartParams
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogChipUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogItemUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogToolbarUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import timber.log.Timber

internal class IncidentsDialogViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: IncidentsDialogStartParams,
    private val analytics: Analytics,
    private val events: RentsHistoryEvents,
    private val uiDataMapper: IncidentDialogUiDataMapper,
    private val toolbarUiDataMapper: IncidentDialogToolbarUIDataMapper,
    private val itemUiDataMapper: IncidentDialogItemUIDataMapper,
    private val chipUiDataMapper: IncidentDialogChipUIDataMapper,
    private val actionPublisher: IncidentsDialogActionPublisher,
    private val actionObserver: IncidentsDialogActionObserver
) : DeliSheetViewModel(coroutineRunner) {

    // Lazy so the state is available even when the base class reads it during construction
    private val payloadState: MutableStateFlow<IncidentsDialogViewPayload> by lazy {
        createStateFlow(
            IncidentsDialogViewPayload(selectedIncidentId = startParams.selectedIncidentId)
        )
    }
    /**
     * Carries only the chip scroll command; the list scroll goes through the inherited
     * commandFlow.
     */
    val commands: MutableSharedFlow<IncidentsDialogViewCommand> by lazy { createSharedFlow() }

    override fun getButtonsUiData() = emptyList<Any>()

    /**
     * Rebuilt from the whole incident list on every call, so it always reflects the latest
     * payloadState.
     */
    override fun getContentUiData(): List<Any> =
        uiDataMapper.createDialogItems(
            incidents = startParams.incidents,
            selectedIncidentId = payloadState.value.selectedIncidentId,
            selectedGroupId = payloadState.value.selectedGroupId
        )

    override fun getHeaderContent(): List<Any> =
        chipUiDataMapper.buildChips(
            incidents = startParams.incidents,
            selectedIncidentId = payloadState.value.selectedIncidentId,
            selectedGroupId = payloadState.value.selectedGroupId
        )

    /**
     * Unlike chips and items, the header ignores the selection and depends only on the start
     * params.
     */
    override fun getHeaderData(): BottomSheetHeaderData =
        toolbarUiDataMapper.buildHeader(
            selectedDate = startParams.selectedDate,
            type = startParams.mapRouteType,
            incidents = startParams.incidents
        )

    override fun onInit() {
        super.onInit()
        // Collection runs in viewModelScope, so it stops when the view model is cleared.
        observeIncidentsDialogActions()
    }

    override fun onItemClick(data: ClickData) {
        // Unknown dataIds are ignored; a chip payload must be a String and an item payload an
        // IncidentData.Item, or the cast throws ClassCastException.
        when (data.dataId) {
            "incident_dialog_chip_id" -> selectGroup(groupId = data.payload as String)
            "incident_dialog_item_id" -> selectItem(item = data.payload as IncidentData.Item)
        }
    }

    fun onClose() {
        // Only published here; the observer in this class ignores Closed.
        actionPublisher.publish(IncidentsDialogAction.Closed)
    }

    fun restoreScroll() {
        // Emits scroll commands for whatever is selected in the current UI data, so the view can
        // call it again after it is recreated.
        scrollGroups(headerContentData = stateFlow.value.headerContentUiData)
        scrollContent(contentData = stateFlow.value.contentUiData)
    }

    private fun observeIncidentsDialogActions() {
        actionObserver.observe()
            .onEach { action ->
                when (action) {
                    is IncidentsDialogAction.SelectDataIncident -> applySelectData(incident = action)
                    else -> Unit
                }
            }
            .catch { exception ->
                Timber.d(exception)
            }
            .launchIn(viewModelScope)
    }

    private fun resetSelection() {
        // Clears both ids and does not emit scroll commands, because nothing is selected to scroll
        // to.
        payloadState.value = payloadState.value.copy(
            selectedIncidentId = null,
            selectedGroupId = null
        )
        updateState()
    }

    private fun updateSelection(
        newSelectedIncidentId: String?,
        newSelectedGroupId: String?
    ) {
        payloadState.value = payloadState.value.copy(
            selectedIncidentId = newSelectedIncidentId,
            selectedGroupId = newSelectedGroupId
        )
        updateState()
        // Runs after updateState so the selected chip and item indices are looked up in the UI
        // data built for the new selection.
        restoreScroll()
    }


    private fun selectGroup(groupId: String) {
        // The selection changes only when this action comes back through actionObserver.
        actionPublisher.publish(IncidentsDialogAction.SelectDataIncident(groupId = groupId))
    }

    private fun selectItem(item: IncidentData.Item) {
        // Tracked on every item tap, including a tap that ends up clearing the selection.
        analytics.track(
            event = events.incidentCardEvent(
                rentId = startParams.rentId,
                incidentType = item.type
            )
        )
        actionPublisher.publish(IncidentsDialogAction.SelectDataIncident(incidentId = item.id))
    }

    private fun applySelectData(incident: IncidentsDialogAction.SelectDataIncident) {
        val newSelectedIncidentId = incident.incidentId
        val newSelectedGroupId = incident.groupId
        // Both ids must match to toggle off; for example, with state (incident "a", group null),
        // an action ("a", null) resets to (null, null), while ("b", null) selects "b".
        if (newSelectedIncidentId == payloadState.value.selectedIncidentId &&
            newSelectedGroupId == payloadState.value.selectedGroupId
        ) {
            resetSelection()
        } else {
            updateSelection(
                newSelectedIncidentId = newSelectedIncidentId,
                newSelectedGroupId = newSelectedGroupId
            )
        }
    }

    private fun scrollGroups(headerContentData: List<Any>) {
        // A null index means no chip is selected, so no command is emitted.
        itemUiDataMapper.findSelectedChipIndex(headerContentData)?.let { selectedIndex ->
            commands.tryEmit(IncidentsDialogViewCommand.ScrollGroupsToPosition(selectedIndex))
        }
    }

    private fun scrollContent(contentData: List<Any>) {
        // The list scroll uses the base sheet command, so the sheet's own content list handles it.
        itemUiDataMapper.findSelectedItemIndex(contentData)?.let { selectedIndex ->
            commandFlow.tryEmit(
                DeliSheetViewCommand.ScrollToPositionWithOffset(selectedIndex)
            )
        }
    }
}
