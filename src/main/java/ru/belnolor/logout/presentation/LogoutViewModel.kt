/*
 * Starts logout as soon as the view model initializes, showing loading while the interactor runs
 * on the default dispatcher, then navigates to the app root through the coordinator. A failure
 * becomes a one-shot error command whose action can run the whole sequence again.
 */
package ru.belnolor.logout.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.logout.domain.interactor.LogoutInteractor
import ru.belnolor.logout.navigation.LogoutPath
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class LogoutViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val logoutInteractor: LogoutInteractor,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<LogoutPath>,
    private val dispatchersProvider: DispatchersProvider
) : BaseViewModel(coroutineRunner) {

    val viewState: MutableLiveData<LogoutViewState> = createLiveData(LogoutViewState(loading = false))
    val commandEvent = createEventLiveData<LogoutViewCommand>()

    override fun onInit() {
        super.onInit()
        makeLogout()
    }

    private fun makeLogout() {
        // The safe call skips the update when the state is null; the state starts as non-null with
        // loading false.
        viewState.value = viewState.value?.withLoading(true)
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    logoutInteractor.logout()
                }
                coordinator.navigate(LogoutPath.AppRoot)
            },
            onError = {
                commandEvent.value = LogoutViewCommand.ShowError(
                    uiError = errorMapper.toUiError(it),
                    onActionClick = {
                        // Repeats the logout when the error action is a retry
                        it.runIfRetry { makeLogout() }
                    }
                )
            },
            onFinish = { hideLoading() }
        )
    }

    /**
     * Mirrors the loading update in makeLogout and leaves the state untouched when it is null.
     */
    private fun hideLoading() {
        viewState.value = viewState.value?.withLoading(false)
    }
}
