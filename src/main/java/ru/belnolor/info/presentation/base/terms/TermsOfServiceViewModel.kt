/*
 * Loads the terms of service on init. The raw terms go into a payload, and the mapped list items
 * and a loading flag go into state. A failure emits an error command whose callback either retries
 * or navigates up. Item clicks are matched by id against the stored terms: a match opens its URL
 * in a web view, and anything else is dispatched to the common action processor.
 */
package ru.belnolor.info.presentation.base.terms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.info.domain.interactor.terms.TermsOfServiceInteractor
import ru.belnolor.info.presentation.base.router.InfoPath
import ru.belnolor.info.presentation.base.terms.mapper.TermsOfServiceUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

internal class TermsOfServiceViewModel(
    private val interactor: TermsOfServiceInteractor,
    private val coordinator: Coordinator<InfoPath>,
    private val errorMapper: ErrorUiMapper,
    private val uiDataMapper: TermsOfServiceUiDataMapper,
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val commonActionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with loading set, so progress shows before the first load runs.
     */
    private val stateLiveData: MutableLiveData<TermsOfServiceViewState> =
        createOnActiveLiveData(
            TermsOfServiceViewState(
                loading = true,
                uiItems = emptyList(),
            ),
        )
    private val eventLiveData = createEventLiveData<TermsOfServiceViewCommand>()

    /**
     * Keeps the raw terms, because onItemClick needs each term's URL and the state holds only
     * mapped items.
     */
    private val payload = createViewPayload(
        TermsOfServiceViewPayload(terms = emptyList()),
    )

    override fun onInit() {
        super.onInit()
        loadTerms()
    }

    fun getEventLiveData() = eventLiveData

    fun getStateLiveData(): MutableLiveData<TermsOfServiceViewState> = stateLiveData

    private fun loadTerms() {
        // The error block emits ShowError with a retryable error. Its callback reruns loadTerms
        // for the action "retry" and navigates up for any other action. The third block hides
        // loading.
        viewModelScope.launchWithStrategy(
            {
                // Sets loading again so that a retry started from the error action also shows
                // progress.
                stateLiveData.value = stateLiveData.value?.copy(loading = true)

                // Loading and mapping run on the default dispatcher; the state is written after
                // returning to the scope's context.
                val uiItems = withContext(dispatchersProvider.default) {
                    val terms = interactor.loadTermsOfService()
                    payload.update { copy(terms = terms) }
                    uiDataMapper.mapTerms(terms)
                }
                stateLiveData.value = stateLiveData.value?.copy(uiItems = uiItems)
            },
            { error ->
                eventLiveData.value = TermsOfServiceViewCommand.ShowError(
                    uiError = errorMapper.toUiError(error, retryable = true),
                    onActionClick = { state ->
                        when (state) {
                            "retry" -> loadTerms()

                            else -> coordinator.navigate(InfoPath.Up)
                        }
                    },
                )
            },
            { hideLoading() },
        )
    }

    private fun hideLoading() {
        stateLiveData.value = stateLiveData.value?.copy(loading = false)
    }

    fun onItemClick(uiData: ClickData) {
        // Before a successful load this list is empty, so every click falls through to the common
        // action processor.
        val term = payload.value.terms
            .find { it.id == uiData.dataId }

        if (term != null) {
            // Opens the term's URL in a web view with an empty title.
            coordinator.navigate(
                InfoPath.Details(
                    DeliWebViewStartParams(
                        title = "",
                        content = DeliWebViewContent.Url(term.url),
                    ),
                ),
            )
        } else {
            commonActionProcessor.dispatchAction(uiData)
        }
    }
}
