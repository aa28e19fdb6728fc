/*
 * Runs a screen that loads information about duplicate accounts and lets the user merge them or go
 * to authorization. The raw state lives in payloadState, and each write to it is followed by
 * updateViewState, which maps it into viewStateFlow for the UI. Loading and merging run on the
 * default dispatcher through launchWithStrategy. A failure unlocks the screen and sends a one-shot
 * ShowError command, whose action callback can retry or open auth. Clicks come in through onClick
 * and are routed by their resolved action key.
 */
package ru.belnolor.account_merge.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.belnolor.account_merge.data.interactor.MergeAccountInteractor
import ru.belnolor.account_merge.domain.entity.AccountDuplicatesInfo
import ru.belnolor.account_merge.navigation.MergeAccountPath
import ru.belnolor.account_merge.presentation.data.MergeAccountsUiData
import ru.belnolor.account_merge.presentation.mapper.MergeAccountUiDataMapper
import ru.belnolor.authorization_api.navigation.AuthStartParams
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class MergeAccountViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val coordinator: Coordinator<MergeAccountPath>,
    private val mergeAccountInteractor: MergeAccountInteractor,
    private val errorMapper: ErrorUiMapper,
    private val mergeAccountUiDataMapper: MergeAccountUiDataMapper,
    private val jsonReader: JsonReader,
    private val commonActionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    /**
     * One-shot events for the UI. At present these are only error dialogs, each carrying a
     * callback the UI calls with the action the user picked.
     */
    val commands: SingleLiveEvent<MergeAccountViewCommand> = createEventLiveData()

    /**
     * Source of truth for the screen. It starts as Loading and unlocked, and loadData locks it as
     * soon as onInit runs.
     */
    private val payloadState: MutableStateFlow<MergeAccountsViewPayload> = createStateFlow(
        MergeAccountsViewPayload(
            screenState = ScreenState.Loading(),
            isScreenLocked = false,
        ),
    )

    /**
     * Built from payloadState during construction, since buildUiData reads payloadState.value.
     * payloadState must therefore be declared above this field.
     */
    private val viewStateFlow: MutableStateFlow<MergeAccountsViewState> = createMutableStateFlow(
        MergeAccountsViewState(
            screenUiData = buildUiData(),
            isEnabledLockLoader = payloadState.value.isScreenLocked,
        ),
    )

    /**
     * Loading is started here rather than in the constructor.
     */
    override fun onInit() {
        super.onInit()
        loadData()
    }

    /**
     * Exposes the same instance as viewStateFlow, typed as mutable.
     */
    val viewState: MutableStateFlow<MergeAccountsViewState>
        get() = viewStateFlow

    /**
     * The mapper turns Loading, Data or Error into UI data and may return null.
     */
    private fun buildUiData(): MergeAccountsUiData? {
        return mergeAccountUiDataMapper.map(payloadState.value.screenState)
    }

    // The phone is taken as the first value of the JSON params object
    private fun extractPhone(params: String): String? {
        // Returns null when parsing fails or yields null, or when the map is empty, because
        // first() throws and the exception is caught. It also returns null when the first value is
        // not a String; for example, a number as the first value fails the as? cast.
        val phone = try {
            val json = jsonReader.parseJson(params) ?: return null
            jsonReader.toMap(json).values.first() as? String
        } catch (e: Exception) {
            Timber.d(e)
            return null
        } ?: return null

        return phone
    }

    /**
     * A null phone still opens auth, with a Phone destination that carries null.
     */
    private fun openAuth(params: String) {
        val phone = extractPhone(params)
        val authParams = AuthStartParams(
            startDestination = AuthStartParams.Destination.Phone(phone)
        )
        coordinator.navigate(MergeAccountPath.OpenAuth(authParams))
    }

    /**
     * The screen is locked and the state pushed before launching, so the lock loader shows at
     * once. On success only the lock is cleared, screenState stays as it was, and navigation goes
     * to Main.
     */
    private fun mergeAccountDuplicates() {
        payloadState.value = payloadState.value.copy(isScreenLocked = true)
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    mergeAccountInteractor.mergeAccountDuplicates()
                }
                payloadState.value = payloadState.value.copy(isScreenLocked = false)
                updateViewState()
                coordinator.navigate(MergeAccountPath.Main)
            },
            onError = { throwable ->
                payloadState.value = payloadState.value.copy(isScreenLocked = false)
                updateViewState()
                commands.setValue(
                    MergeAccountViewCommand.ShowError(
                        errorMapper.toUiError(throwable)
                    ) { action ->
                        if (action.actionId == "retry") {
                            // Retry runs the whole merge again, locking the screen again.
                            mergeAccountDuplicates()
                        } else if (action.actionId == "goToAuth") {
                            // The error action's params string is parsed as JSON to pre-fill the
                            // phone.
                            openAuth(action.params)
                        }
                    }
                )
            }
        )
    }

    /**
     * Both fields are rebuilt from payloadState. Skipping this after a payload write leaves the UI
     * showing stale data and an outdated loader.
     */
    private fun updateViewState() {
        viewStateFlow.value = viewStateFlow.value.copy(
            screenUiData = buildUiData(),
            isEnabledLockLoader = payloadState.value.isScreenLocked
        )
    }

    /**
     * The processor handles the click and calls the lambda with the block type. goToAuth is acted
     * on only when that type is UiBlockAction.Ok, because the params come from it. Any other key
     * is ignored.
     */
    fun onClick(clickData: ClickData) {
        commonActionProcessor.dispatchAction(clickData) { uiBlockType ->
            val actionKey = commonActionProcessor.resolveActionKey(clickData)

            when {
                actionKey == "mergeAccounts" -> mergeAccountDuplicates()
                actionKey == "goToAuth" && uiBlockType is UiBlockAction.Ok ->
                    openAuth(uiBlockType.params)
            }
        }
    }

    /**
     * Public so the UI can reload. On success the state becomes Data(info); on failure it becomes
     * Error(throwable), so the mapper can render an error, and a dialog is shown whose retry calls
     * loadData again.
     */
    fun loadData() {
        payloadState.value = payloadState.value.copy(
            screenState = ScreenState.Loading(),
            isScreenLocked = true
        )
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                val info: AccountDuplicatesInfo = withContext(dispatchersProvider.default) {
                    mergeAccountInteractor.loadAccountDuplicatesInfo()
                }
                payloadState.value = payloadState.value.copy(
                    screenState = ScreenState.Data(info),
                    isScreenLocked = false
                )
                updateViewState()
            },
            onError = { throwable ->
                payloadState.value = payloadState.value.copy(
                    screenState = ScreenState.Error(throwable),
                    isScreenLocked = false
                )
                updateViewState()
                commands.setValue(
                    MergeAccountViewCommand.ShowError(
                        errorMapper.toUiError(throwable)
                    ) { action ->
                        if (action.actionId == "retry") {
                            loadData()
                        }
                    }
                )
            }
        )
    }

    private companion object
}
