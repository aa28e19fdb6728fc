/*
 * Drives a details screen that loads a point's details, then leaves at once and hands on the
 * point's action instead of showing content. onInit starts loadData. loadData sets the loading
 * flag and fetches details off the main thread. It then clears the flag, marks the point viewed in
 * a separate coroutine, requests the exit, and dispatches the action. A failure produces a
 * ShowError command whose callback either retries or exits.
 */
package ru.belnolor.poi.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.poi.domain.interactor.PoiInteractor
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger
import ru.belnolor.poi.navigation.PoiDetailsPath
import ru.belnolor.poi.navigation.PoiDetailsStartParams
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class PoiDetailsViewModel(
    private val params: PoiDetailsStartParams,
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val poiInteractor: PoiInteractor,
    private val poiInvalidationTrigger: PoiInvalidationTrigger,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<PoiDetailsPath>,
    private val commonActionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with isDataLoading true, so loading shows before onInit runs and setDataLoading has a
     * state to copy.
     */
    val viewStateLiveData: MutableLiveData<PoiDetailsViewState> =
        createOnActiveLiveData(PoiDetailsViewState(isDataLoading = true))

    val viewCommands: SingleLiveEvent<PoiDetailsViewCommand> = createEventLiveData()

    override fun onInit() {
        super.onInit()

        loadData()
    }

    private fun loadData() {
        setDataLoading(isLoading = true)

        launchWithStrategy(
            viewModelScope,
            {
                // Fetches on the default dispatcher; the following steps resume in the launching
                // coroutine's context.
                val poiDetails = withContext(dispatchersProvider.default) {
                    poiInteractor.getPoiDetails(params.id)
                }

                setDataLoading(isLoading = false)
                // Launched as its own coroutine, so the exit and action dispatch below do not wait
                // for it.
                markPoiAsViewed(poiDetails.id)

                coordinator.navigate(PoiDetailsPath.Exit)
                commonActionProcessor.dispatchAction(poiDetails.action)
            },
            {
                // Failure branch: clears the loading flag, then posts a non-cancellable
                // bottom-sheet error.
                setDataLoading(isLoading = false)

                viewCommands.value = PoiDetailsViewCommand.ShowError(
                    uiError = errorMapper.toUiError(it, cancellable = false, forStyle = DialogStyle.Sheet)
                ) { action ->
                    // "retry" reloads the details, any other action closes the screen
                    when (action) {
                        "retry" -> loadData()
                        else -> coordinator.navigate(PoiDetailsPath.Exit)
                    }
                }
            },
        )
    }

    /**
     * Marks the point viewed in the background and signals an invalidation only when the result's
     * shouldInvalidate is true.
     */
    private fun markPoiAsViewed(poiId: String) {
        launchWithStrategy(viewModelScope) {
            val isDatabaseChanged = withContext(dispatchersProvider.default) {
                poiInteractor.markPoiAsViewed(poiId)
            }.shouldInvalidate

            if (isDatabaseChanged) {
                poiInvalidationTrigger.triggerInvalidation()
            }
        }
    }

    /**
     * Copies the current state with the new flag; a null state stays null.
     */
    private fun setDataLoading(isLoading: Boolean) {
        viewStateLiveData.value = viewStateLiveData.value?.copy(isDataLoading = isLoading)
    }
}
