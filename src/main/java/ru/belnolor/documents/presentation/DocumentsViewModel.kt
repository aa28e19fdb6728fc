/*
 * Runs a documents screen: it loads the documents data on init, keeps a private payload made of a
 * screen state and a lock flag, and rebuilds the public view state from that payload through
 * updateState after every change. Deletion starts when the details action observer delivers an Ok
 * action with the matching id, not from a click here. A deletion locks the screen, deletes on the
 * default dispatcher, then restarts the app unless the profile is ACTIVE. When loading or deleting
 * fails, a one-shot ShowError command is sent, and its retry reruns the same operation.
 */
package ru.belnolor.documents.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.documents.data.analytics.DocumentEvents
import ru.belnolor.documents.data.interactor.DocumentsInteractor
import ru.belnolor.documents.domain.entity.DocumentsData
import ru.belnolor.documents.navigation.DocumentsPath
import ru.belnolor.documents.presentation.mapper.DocumentsUiDataMapper
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse

@Suppress("LongParameterList")
internal class DocumentsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val documentsUiDataMapper: DocumentsUiDataMapper,
    private val documentsInteractor: DocumentsInteractor,
    private val dispatchersProvider: DispatchersProvider,
    private val errorUiMapper: ErrorUiMapper,
    private val coordinator: Coordinator<DocumentsPath>,
    private val detailsActionObserver: DetailsActionObserver,
    private val getProfileInteractor: GetProfileInteractor,
    private val documentEvents: DocumentEvents,
    private val analytics: Analytics,
    private val commonActionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    /**
     * Single source of truth that viewState is derived from. It starts as Loading and unlocked.
     */
    private val payloadFlow = createStateFlow(
        DocumentsViewPayload(ScreenState.Loading(), false)
    )
    /**
     * Built from payloadFlow during construction, so payloadFlow must stay declared above it:
     * Kotlin runs property initializers in declaration order.
     */
    val viewState = createMutableStateFlow<DocumentsViewState>(
        DocumentsViewState(
            uiItems = uiItems(),
            scrollable = hasData(),
            lockLoader = isLocked(),
        )
    )
    /**
     * One-shot commands such as error sheets, kept apart from the persistent view state.
     */
    val eventFlow = createSharedFlow<DocumentsViewCommand>()

    /**
     * The observer subscribes before loading starts, so actions that arrive during the first load
     * are still handled.
     */
    override fun onInit() {
        super.onInit()
        analytics.track(documentEvents.createSettingsEvent())
        observeDetailsAction()
        loadData()
    }

    /**
     * Back is ignored while a deletion holds the lock.
     */
    fun onBackClick() {
        if (isLocked()) {
            return
        }

        navigateUp()
    }

    /**
     * Navigates only from the Error state; in Loading or Data it does nothing.
     */
    fun onErrorBackClick() {
        if (payloadFlow.value.screenState is ScreenState.Error<*>) {
            navigateUp()
        }
    }

    /**
     * Every item click goes to the shared processor and none is handled here.
     */
    fun onItemClick(data: ClickData) {
        commonActionProcessor.dispatchAction(data)
    }

    /**
     * The lock is set and published before the coroutine starts, so the UI shows the loader and
     * blocks back right away.
     */
    private fun deleteDocuments(documentId: String) {
        payloadFlow.value = payloadFlow.value.copy(lock = true)
        updateState()
        viewModelScope.launchWithStrategy(
            {
                withContext(dispatchersProvider.default) {
                    documentsInteractor.deleteDocuments(documentId)
                }

                // The lock is released before the profile check, so the screen is unlocked even if
                // navigation follows.
                payloadFlow.value = payloadFlow.value.copy(lock = false)
                updateState()
                // A null profile or null profile data gives a null status, which is not ACTIVE and
                // also leads to restart.
                val profileStatus = getProfileInteractor.getProfile()?.profileData?.status
                if (profileStatus != ProfileStatus.ACTIVE) {
                    coordinator.navigate(DocumentsPath.AppRestart)
                }
            },
            { error ->
                payloadFlow.value = payloadFlow.value.copy(lock = false)
                // On failure the lock is cleared but the screen state is left as it was.
                updateState()
                // The retry calls deleteDocuments again with the same id, which locks the screen
                // once more.
                eventFlow.tryEmit(
                    DocumentsViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            error,
                            retryable = true,
                            forStyle = DialogStyle.Sheet,
                        ),
                        onActionClick = { it.runIfRetry { deleteDocuments(documentId) } },
                    )
                )
            },
        )
    }

    private fun navigateUp() {
        coordinator.navigate(DocumentsPath.Up)
    }

    private fun isLocked(): Boolean {
        return payloadFlow.value.lock
    }

    private fun hasData(): Boolean {
        // Loading, Error, or Data with an empty item list all give false. For example, Loading
        // fails the cast, the chain yields null, and orFalse turns it into false.
        return (payloadFlow.value.screenState as? ScreenState.Data<DocumentsData>)
            ?.data
            ?.items
            ?.isNotEmpty().orFalse()
    }

    private fun uiItems(): List<UiData> {
        return documentsUiDataMapper.mapItems(payloadFlow.value.screenState)
    }

    private fun loadData() {
        // Only the screen state is reset, and the lock keeps its current value.
        payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Loading())
        updateState()
        viewModelScope.launchWithStrategy(
            {
                val data = withContext(dispatchersProvider.default) {
                    documentsInteractor.getDocumentsData()
                }
                payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Data(data))
                updateState()
            },
            { error ->
                payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Error(error), lock = false)
                // The failure branch also clears the lock, and the Error state enables
                // onErrorBackClick.
                updateState()
                eventFlow.tryEmit(
                    DocumentsViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            error,
                            retryable = true,
                            forStyle = DialogStyle.Sheet,
                        ),
                        onActionClick = { it.runIfRetry { loadData() } }
                    )
                )
            },
        )
    }

    /**
     * Only Ok actions reach the when block, and ids other than the delete constant are dropped
     * silently. The collection runs in viewModelScope.
     */
    private fun observeDetailsAction() {
        detailsActionObserver.actions()
            .filterIsInstance<DetailsActionResult.Action>()
            .map { it.action }
            .filterIsInstance<UiBlockAction.Ok>()
            .onEach {
                when (it.actionId) {
                    ACTION_DELETE_DOCUMENTS -> deleteDocuments(it.params)
                }
            }.ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Recomputes all three fields from the current payload, so every payload write must be
     * followed by this call or viewState goes stale.
     */
    private fun updateState() {
        viewState.value = viewState.value.copy(
            uiItems = uiItems(),
            scrollable = hasData(),
            lockLoader = isLocked(),
        )
    }

    private companion object {
        /**
         * Compared with actionId on incoming Ok actions. The params of a matching action are
         * passed as the document id.
         */
        const val ACTION_DELETE_DOCUMENTS = "replaceDocuments"
    }
}
