/*
 * Drives a screen for requesting B2B registration. On every resume it reads the profile's b2b info
 * on the IO dispatcher, merges it into viewState and keeps the register link in payload for later
 * clicks. Clicks either navigate through coordinator or emit one-shot commands: open a link, show
 * a success toast, or show an error with a retry action. Sending the request sets isLoading around
 * an IO call and marks the request as sent only when that call returns.
 */
package ru.belnolor.b2b.presentation.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.b2b.R
import ru.belnolor.b2b.domain.interactor.SendRegisterToB2bRequestInteractor
import ru.belnolor.b2b.navigation.RegisterToB2bPath
import ru.belnolor.b2b.presentation.RegisterToB2bViewPayload
import ru.belnolor.b2b.presentation.command.RegisterToB2bViewCommand
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.payloadLiveData
import ru.belnolor.core.viewmodel.extensions.singleLiveEvent
import ru.belnolor.core.viewmodel.extensions.stateLiveData
import ru.belnolor.design_system.components.toast_notification.ToastNotificationData
import ru.belnolor.design_system.components.toast_notification.delegate.ToastNotificationUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.componentText
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

class RegisterToB2bViewModel(
    private val dispatchers: DispatchersProvider,
    private val coordinator: Coordinator,
    private val profileInteractor: GetProfileInteractor,
    private val sendRequestInteractor: SendRegisterToB2bRequestInteractor,
    private val resourceManager: ResourceManager,
    private val errorMapper: ErrorUiMapper,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * The register button starts hidden with empty text until loadData fills both fields, and
     * loadData may replace the initial description with a different string.
     */
    val viewState = stateLiveData(
        RegisterToB2bViewState(
            isLoading = false,
            isB2bRequestSent = false,
            isRegisterButtonVisible = false,
            registerButtonText = "",
            isShowKnowMoreButton = false,
            description = resourceManager.getString(R.string.c)
        )
    )

    /**
     * One-shot channel that onLinkClick, onAgreementClick and onSendRequestClick use to tell the
     * view what to do.
     */
    val commands = singleLiveEvent<RegisterToB2bViewCommand>()

    /**
     * Holds the register link from the last successful loadData, and starts as null, so link
     * clicks before the profile loads do nothing.
     */
    private val payload = payloadLiveData(RegisterToB2bViewPayload(null))

    override fun onInfoClick() {
        super.onInfoClick()
        coordinator.navigate(
            RegisterToB2bPath.InAppStories(
                source = resourceManager.getString(R.string.d),
                isFromNotification = false,
            )
        )
    }

    fun onLinkClick() {
        // A null link means the click is silently ignored.
        payload.get().registerLink?.let { link ->
            commands.value = RegisterToB2bViewCommand.OpenLink(link)
        }
    }

    fun onAgreementClick() {
        commands.value = RegisterToB2bViewCommand.OpenLink(resourceManager.getString(R.string.e))
    }

    /**
     * Each call starts a new coroutine, and the error command's retry action calls this method
     * again, repeating the whole send sequence.
     */
    fun onSendRequestClick() {
        viewModelScope.launchWithStrategy(
            block = {
                viewState.value = viewState.value?.copy(isLoading = true)
                withContext(dispatchers.io) {
                    sendRequestInteractor.execute()
                }
                viewState.value = viewState.value?.copy(isB2bRequestSent = true)
                commands.value = RegisterToB2bViewCommand.ShowSuccess(
                    ToastNotificationUiData(
                        id = R.string.a.toString(),
                        data = ToastNotificationData(
                            text = resourceManager.getString(R.string.a).componentText(),
                            icon = ComponentIcon.Image.Drawable(R.drawable.a),
                        ),
                    ),
                )
            },
            onError = { error ->
                commands.value = RegisterToB2bViewCommand.ShowError(
                    errorMapper.toErrorUi(error)
                ) { action ->
                    when (action) {
                        "retry" -> onSendRequestClick()
                    }
                }
            },
            finally = {
                viewState.value = viewState.value?.copy(isLoading = false)
            }
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Reloading on each resume refreshes the sent flag and link after the user returns from an
        // opened link or the stories screen.
        loadData()
    }

    private fun loadData() {
        viewModelScope.launchWithStrategy(
            block = {
                val b2bInfo = withContext(dispatchers.io) {
                    profileInteractor.execute().b2bInfo
                }
                if (!b2bInfo.hasB2bAccount && b2bInfo.isB2bAvailable) {
                    viewState.value = viewState.value?.copy(
                        description = resourceManager.getString(R.string.b),
                        isB2bRequestSent = b2bInfo.isB2bRequestSent,
                        isShowKnowMoreButton = true,
                    )
                } else {
                    viewState.value = viewState.value?.copy(
                        isB2bRequestSent = b2bInfo.isB2bRequestSent,
                        isShowKnowMoreButton = true,
                    )
                }
                viewState.value = viewState.value?.copy(
                    isRegisterButtonVisible = b2bInfo.run {
                        registerLink != null && registerButtonText != null
                    },
                    registerButtonText = b2bInfo.registerButtonText.orEmpty()
                )
                synchronized(payload) {
                    payload.set(payload.get().copy(registerLink = b2bInfo.registerLink))
                }
            },
            onError = Timber.Forest::e
        )
    }
}
