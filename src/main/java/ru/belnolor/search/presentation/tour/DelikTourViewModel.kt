/*
 * Drives a bottom-sheet screen for picking regions of a tour. It starts from the regions the
 * observer holds and rebuilds the header, content and buttons from the mapper on each read, using
 * the current selection. Edits stay local until the show action publishes them and closes the
 * sheet. Clicks go first to the shared action processor, and only the ones it leaves unhandled
 * reach the region, show, reset and close branches.
 */
package ru.belnolor.search.presentation.tour

import ru.belnolor.cars.domain.entity.DelikTourRegion
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.search.domain.interactor.DelikTourRegionsObserver
import ru.belnolor.search.domain.interactor.DelikTourRegionsPublisher
import ru.belnolor.search.navigation.params.DelikTourStartParams
import ru.belnolor.search.presentation.tour.mapper.DelikTourDataMapper
import ru.belnolor.search.presentation.tour.mapper.DelikTourUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.extensions.toggle

class DelikTourViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: DelikTourStartParams,
    private val uiDataMapper: DelikTourUiDataMapper,
    private val dataMapper: DelikTourDataMapper,
    private val regionsPublisher: DelikTourRegionsPublisher,
    private val actionProcessor: CommonActionProcessor,
    regionsObserver: DelikTourRegionsObserver,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Copied into a list at construction. Every toggle or reset replaces it, and the getters below
     * read it.
     */
    private var selectedRegions = regionsObserver.get().toList()

    /**
     * Built once from the start params on first use and then reused, unlike details.
     */
    private val item by lazy {
        dataMapper.toDelikTourItem(startParams.tour)
    }

    /**
     * Recomputed on every access, so each of the three getters calls createTour again and reflects
     * the latest selection.
     */
    private val details get() = uiDataMapper.createTour(item, selectedRegions)

    override fun getHeaderData() = uiDataMapper.mapHeader(details.headerBlock)

    override fun getContentUiData() = details.contentBlocks

    override fun getButtonsUiData() = details.actionsBlocks

    override fun onItemClick(data: ClickData) {
        handleClick(data)
    }

    private fun handleClick(data: ClickData) {
        actionProcessor.dispatchAction(
            actionData = data,
            onUnhandledAction = { onActionClick(data) }
        )
    }

    private fun onActionClick(data: ClickData) {
        // Ids matching none of the branches do nothing.
        when (data.dataId) {
            ID_REGION -> {
                // A region click without a DelikTourRegion payload is ignored.
                val payload = data.payload as? DelikTourRegion
                if (payload != null) {
                    selectedRegions = selectedRegions.toggle(payload.id)
                    updateState()
                }
            }
            ID_SHOW -> {
                regionsPublisher.publishRegions(selectedRegions)
                close()
            }
            // Reset clears only the local selection; nothing is published unless show is pressed
            // afterwards.
            ID_RESET -> {
                selectedRegions = listOf()
                updateState()
            }
            // Close skips publishing, so selection changes made in the sheet never reach the
            // publisher.
            ID_CLOSE -> {
                close()
            }
        }
    }

    companion object {

        private const val ID_REGION = "id_region"
        private const val ID_SHOW = "id_show"
        private const val ID_RESET = "id_reset"
        private const val ID_CLOSE = "id_close"

    }
}
