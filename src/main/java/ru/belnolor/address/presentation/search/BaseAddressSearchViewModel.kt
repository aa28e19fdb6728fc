/*
 * Drives an address search screen: typed text passes through a debounced shared flow into
 * suggestion loading, the results are stored in a payload, and the payload is mapped onto a view
 * state, while one-shot commands reach the view through an event live data. onInit has to run
 * first, because it starts listening to input, re-injects any saved text and loads the initial
 * suggestions. Picking a final suggestion publishes a result and hides the screen, resolving
 * coordinates first if the suggestion has none. Subclasses supply the list items and may override
 * the data state, extra search key, toolbar and map button.
 */
package ru.belnolor.address.presentation.search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.entity.AddressSuggestion
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.address.domain.interactor.AddressSearchPublisher
import ru.belnolor.address.domain.interactor.GetAddressSuggestionsInteractor
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.presentation.search.data.AddressSearchDataState
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.isIn
import kotlin.time.Duration.Companion.milliseconds
import timber.log.Timber

abstract class BaseAddressSearchViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val getAddressSuggestionsInteractor: GetAddressSuggestionsInteractor,
    private val addressInfoInteractor: AddressInfoInteractor,
    private val errorMapper: ErrorUiMapper,
    private val addressSearchPublisher: AddressSearchPublisher,
    private val commonActionProcessor: CommonActionProcessor,
    protected val dispatchersProvider: DispatchersProvider,
    protected val params: AddressSearchStartParams,
    override val coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the working state. Every write replaces the whole payload with a copy inside
     * synchronized(viewPayload), so that read-modify-write steps sharing this lock do not
     * interleave. currentInput is restored from the value that onPaused saves, and the unbounded
     * extra buffer lets tryEmit in onInputChanged succeed without suspending.
     */
    protected val viewPayload = createViewPayload(
        AddressSearchViewPayload(
            dataState = AddressSearchDataState.LOADING,
            currentInput = savedStateHandle[Keys.KEY_INPUT_DATA] ?: "",
            currentSuggestions = emptyList(),
            inputDebouncer = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE),
            updateLoaderJob = null,
            result = null,
        )
    )

    /**
     * The loader starts as true and stays so until the first updateViewState call.
     */
    val viewStateLiveData = createOnActiveLiveData(
        AddressSearchViewState(
            toolbarData = ToolbarUiData(),
            inputHint = params.inputHint,
            isShowSelectOnMapButton = params.isShowSelectOnMapButton,
            listUiData = emptyList(),
            loader = true,
        )
    )

    val commandEvent = createEventLiveData<AddressSearchViewCommand>()

    private fun listenTextInput() {
        // Only the last text inside a 500 ms quiet window passes the debounce. For example, "Len"
        // followed by "Lenin" within 500 ms emits only "Lenin", which is then checked by
        // isValidInput.
        viewPayload.value.inputDebouncer
            .debounce(Constants.INPUT_LISTEN_TIMEOUT)
            .filter { isValidInput(it) }
            .onEach {
                synchronized(viewPayload) {
                    // The raw, untrimmed text is stored, while isValidInput compares against the
                    // trimmed new text.
                    viewPayload.value = viewPayload.value.copy(currentInput = it)
                }
                // loadData reads currentInput, so the input has to be stored before this call.
                loadData()
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    private fun injectInput(input: String) {
        // Sets the input text through the view. It is used to complete a non-final suggestion and
        // to restore saved text.
        commandEvent.value = AddressSearchViewCommand.InjectInput(input)
    }

    /**
     * Resolves the address text to coordinates on the default dispatcher, then cancels the delayed
     * UPDATING job from showLoader before passing the coordinates on. A failure shows a retryable
     * error whose retry repeats the same lookup with the same callback.
     */
    private fun loadLocation(address: String, withLoadedLocation: (LatLon) -> Unit) {
        viewModelScope.launchWithStrategy(
            block = {
                showLoader()
                val location = withContext(dispatchersProvider.default) {
                    addressInfoInteractor.getAddressInfoByText(address)
                }
                viewPayload.value.updateLoaderJob?.cancel()
                withLoadedLocation(location)
            },
            onError = {
                viewPayload.value.updateLoaderJob?.cancel()
                showError(it) { loadLocation(address, withLoadedLocation) }
            },
        )
    }

    private fun handleSuggestion(suggestion: AddressSuggestion) {
        if (!suggestion.isFinal) {
            // The trailing space after the primary text lets the user keep typing the next part of
            // the address.
            injectInput("${suggestion.primary} ")
            return
        }

        // A final suggestion that already carries coordinates finishes at once. Otherwise its
        // fullAddress is resolved first.
        val loc = suggestion.location
        if (loc != null) {
            finishWithResult(AddressSearchResult.Address(loc, params.searchPayload))
            return
        }

        loadLocation(suggestion.fullAddress) { latLon ->
            finishWithResult(AddressSearchResult.Address(latLon, params.searchPayload))
        }
    }

    /**
     * Each call launches its own coroutine. It shows the loader, fetches off the main dispatcher
     * and cancels the pending UPDATING job before writing the new data state and suggestions.
     */
    fun loadData() {
        viewModelScope.launchWithStrategy(
            block = {
                showLoader()

                val result = withContext(dispatchersProvider.default) {
                    fetchSuggestions()
                }
                viewPayload.value.updateLoaderJob?.cancel()
                if (viewPayload.value.currentSuggestions.isEmpty()) {
                    commandEvent.value = AddressSearchViewCommand.RequestFocus
                }

                val newDataState = resolveDataState(result)

                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(
                        dataState = newDataState,
                        currentSuggestions = result,
                    )
                }
                updateViewState()
            },
            onError = {
                viewPayload.value.updateLoaderJob?.cancel()
                showError(it) { loadData() }
            },
        )
    }

    private fun startSearch() {
        listenTextInput()
        // ifBlank { null } skips blank saved text. Non-blank restored text is pushed back into the
        // view.
        viewPayload.value.currentInput.ifBlank { null }?.let(::injectInput)
    }

    /** Override to provide a different resulting dataState based on the fetched [suggestions]. */
    protected open fun resolveDataState(suggestions: List<AddressSuggestion>): AddressSearchDataState {
        return if (suggestions.isEmpty()) {
            AddressSearchDataState.EMPTY
        } else {
            AddressSearchDataState.DATA
        }
    }

    /** Extra key passed along with the search text when requesting suggestions; null by default. */
    protected open fun getExtraSearchKey(): String? = null

    /**
     * With the frequently-visited flag on and both the input and carId blank, default suggestions
     * are returned. For example, input "" and carId "" give the defaults, while input "Tver" gives
     * a query search. The region code comes from getExtraSearchKey, and the region is ignored when
     * the payload is CarsMoveToAddress.
     */
    protected suspend fun fetchSuggestions(): List<AddressSuggestion> {
        val input = viewPayload.value.currentInput
        val carId = params.carId
        val isOnlyFrequentlyVisitedEnabled = params.isOnlyFrequentlyVisitedEnabled
        val isCarMoved = params.searchPayload is AddressSearchPayload.CarsMoveToAddress
        return if (isOnlyFrequentlyVisitedEnabled && input.isBlank() && carId.isBlank()) {
            getAddressSuggestionsInteractor.getDefaultAddressSuggestions(isCarMoved)
        } else {
            getAddressSuggestionsInteractor.getAddressSuggestions(
                query = input,
                carId = carId,
                regionCode = getExtraSearchKey(),
                isIgnoreRegion = isCarMoved,
            )
        }
    }

    protected open fun showSelectOnMapButton(): Boolean = true

    /**
     * The error is mapped as retryable for a sheet dialog. Retry reruns the failed action, and
     * cancel hides the search only while the data state is still LOADING. In any other state,
     * cancel does nothing here.
     */
    private fun showError(err: Throwable, retryAction: () -> Unit) {
        commandEvent.value = AddressSearchViewCommand.ShowError(
            uiError = errorMapper.toUiError(err, retryable = true, forStyle = DialogStyle.Sheet),
            onActionClick = { action ->
                when (action) {
                    KEY_RETRY -> retryAction()
                    KEY_CANCEL -> if (viewPayload.value.dataState == AddressSearchDataState.LOADING) {
                        hideSearch()
                    }
                }
            }
        )
    }

    protected fun showLoader() {
        // Blank input shows the full loader at once; otherwise the updating state appears after a delay
        if (viewPayload.value.currentInput.isBlank()) {
            // Blank input switches to LOADING immediately.
            synchronized(viewPayload) {
                viewPayload.value = viewPayload.value.copy(
                    dataState = AddressSearchDataState.LOADING
                )
            }
            updateViewState()
            return
        }

        // Cancelling the previous job keeps at most one delayed job pending. If loading ends
        // before the 1000 ms delay, the caller cancels this job and UPDATING never appears. For
        // example, a reply at 300 ms shows no loader, while a reply at 1500 ms shows it from 1000
        // ms on.
        viewPayload.value.updateLoaderJob?.cancel()
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(
                updateLoaderJob = viewModelScope.launchWithStrategy(
                    block = {
                        delay(1000L.milliseconds)
                        synchronized(viewPayload) {
                            viewPayload.value = viewPayload.value.copy(
                                dataState = AddressSearchDataState.UPDATING
                            )
                        }
                        updateViewState()
                    },
                    onError = { Timber.e(it) }
                )
            )
        }
    }

    /**
     * Text passes only if its trimmed form differs from currentInput and it is either empty or at
     * least MIN_INPUT_LENGTH long after trimming. For example, with current "Lenin", "Lenin " is
     * dropped, "   " is dropped (trimmed length 0), and "" passes.
     */
    private fun isValidInput(input: String): Boolean {
        return viewPayload.value.currentInput != input.trim() &&
                (input.isEmpty() || input.trim().length >= Constants.MIN_INPUT_LENGTH)
    }

    /**
     * The loader shows for both LOADING and UPDATING. The list is rebuilt through the subclass
     * getSuggestions on every call.
     */
    protected fun updateViewState() {
        viewStateLiveData.value = viewStateLiveData.value?.copy(
            toolbarData = createToolbarData(),
            isInputHintEnabled = showSelectOnMapButton(),
            listUiData = getSuggestions(),
            loader = viewPayload.value.dataState.isIn(
                AddressSearchDataState.LOADING,
                AddressSearchDataState.UPDATING,
            )
        )
    }

    /**
     * Builds the list items from the payload state. It is called on every view-state update.
     */
    abstract fun getSuggestions(): List<UiData>

    protected open fun createToolbarData(): ToolbarUiData {
        return ToolbarUiData(
            title = params.title.toCharSequenceString()
        )
    }

    private fun clearFocus() {
        commandEvent.value = AddressSearchViewCommand.ClearFocus
    }

    private fun hideSearch() {
        commandEvent.value = AddressSearchViewCommand.Hide
    }

    fun close() {
        hideSearch()
    }

    fun onClearFocusRequested() {
        clearFocus()
    }

    fun onInputChanged(input: String) {
        // Raw keystrokes go into the debounced flow that listenTextInput collects.
        viewPayload.value.inputDebouncer.tryEmit(input)
    }

    open fun onItemClick(data: ClickData) {
        processClick(data)
    }

    fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            clearFocus()
        }
    }

    fun onSelectOnMapClicked() {
        finishWithResult(AddressSearchResult.Map(params.searchPayload))
    }

    fun onBackPressed() {
        // A result already recorded by finishWithResult prevents a second publication. Canceled is
        // published only when the LongRents feature is enabled.
        val alreadyHandledResult = viewPayload.value.result != null
        if (alreadyHandledResult || Feature.LongRents.isEnabled().not()) return
        addressSearchPublisher.publishResult(AddressSearchResult.Canceled)
    }

    protected open fun finishWithResult(result: AddressSearchResult) {
        // The result is recorded before publishing, so a later onBackPressed sees it and stays
        // silent.
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(
                result = result
            )
        }
        addressSearchPublisher.publishResult(result)
        hideSearch()
    }

    private fun processClick(data: ClickData) {
        // The common processor handles the actions it knows. Leftover AddressSuggestion results go
        // to handleSuggestion, and any other leftover type is ignored.
        commonActionProcessor.dispatchAction(data, onUnhandledAction = { actionResult ->
            when (actionResult) {
                is AddressSuggestion -> handleSuggestion(actionResult)
            }
        })
    }

    override fun onInit() {
        super.onInit()
        // Listening must start before the initial load so that restored input is debounced and
        // applied.
        startSearch()
        loadInitialData()
    }

    override fun onPaused() {
        super.onPaused()
        // Saves the input so that the payload initializer can restore it when the view model is
        // recreated.
        savedStateHandle[Keys.KEY_INPUT_DATA] = viewPayload.value.currentInput
    }

    protected open fun loadInitialData() {
        loadData()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a pending delayed UPDATING job.
        viewPayload.value.updateLoaderJob?.cancel()
    }

    private object Constants {
        const val MIN_INPUT_LENGTH = 1
        /**
         * Used as the debounce timeout in milliseconds.
         */
        const val INPUT_LISTEN_TIMEOUT = 500L
    }

    object Keys {
        const val KEY_INPUT_DATA = "input_data"
    }

    private companion object {
        const val KEY_RETRY = "retry"
        const val KEY_CANCEL = "cancel"
    }
}
