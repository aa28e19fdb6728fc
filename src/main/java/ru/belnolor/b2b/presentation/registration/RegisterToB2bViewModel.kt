/*
 * Backs the B2B registration screen, exposing view state and one-shot link commands as LiveData
 * and sending navigation through the coordinator. Init subscribes to B2bRequestStateObserver and
 * opens the stories feed, and every resume reloads the profile and rewrites the state. The
 * request-sent flag has two writers, the observer flow and the profile load, so whichever writes
 * last wins. The register link lives in the payload and exists only after a successful load.
 */
package ru.belnolor.b2b.presentation.registration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.b2b.R
import ru.belnolor.b2b.domain.interactor.B2bRequestStateObserver
import ru.belnolor.b2b.navigation.RegisterToB2bPath
import ru.belnolor.b2b.presentation.command.RegisterToB2bViewCommand
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

internal class RegisterToB2bViewModel(
    private val dispatchersProvider: DispatchersProvider,
    private val coordinator: Coordinator<RegisterToB2bPath>,
    private val getProfileInteractor: GetProfileInteractor,
    private val resourceManager: ResourceManager,
    private val b2bRequestStateObserver: B2bRequestStateObserver,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with the buttons hidden, empty button text and the R.string.h description until the
     * profile load fills them in.
     */
    private val viewStateLiveData = createOnActiveLiveData(
        initialValue = RegisterToB2bViewState(
            isLoading = false,
            isB2bRequestSent = false,
            isRegisterButtonVisible = false,
            registerButtonText = "",
            isShowKnowMoreButton = false,
            description = resourceManager.getString(R.string.h),
        ),
    )

    private val commandEvent = createEventLiveData<RegisterToB2bViewCommand>()

    /**
     * Keeps the register URL out of the view state; openRegisterLink reads it from here.
     */
    private val payload = createViewPayload(
        initialValue = RegisterToB2bViewPayload(
            registerLink = null,
        ),
    )

    val viewState: MutableLiveData<RegisterToB2bViewState> get() = viewStateLiveData
    val viewCommand: SingleLiveEvent<RegisterToB2bViewCommand> get() = commandEvent

    /**
     * Copies each emitted request-sent value into the view state for as long as viewModelScope
     * lives.
     */
    private fun listenChangeStateB2bRequests() {
        b2bRequestStateObserver.observeState()
            .onEach { isB2bRequestSent ->
                viewStateLiveData.update {
                    copy(isB2bRequestSent = isB2bRequestSent)
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Reloading on each resume keeps the screen in step with the current profile.
        loadData()
    }

    /**
     * Fetches the profile on the default dispatcher, then splits on B2B eligibility. Eligible
     * profiles take the pending flag and show the know-more button, and all others only get the
     * R.string.g description. Failures go to Timber.e and leave the state unchanged.
     */
    private fun loadData() {
        viewModelScope.launchWithStrategy(
            block = {
                val profile = withContext(dispatchersProvider.default) {
                    getProfileInteractor.getActualProfile()
                }
                if (profile.profileData.isB2b || profile.profileData.isB2bAvailable) {
                    viewStateLiveData.update {
                        copy(
                            isB2bRequestSent = profile.profileData.isB2bPending,
                            isShowKnowMoreButton = true,
                        )
                    }
                } else {
                    viewStateLiveData.update {
                        copy(
                            description = resourceManager.getString(R.string.g),
                        )
                    }
                }
                val isRegisterButtonVisible = profile.profileData.b2bRegisterButtonUrl != null &&
                    profile.profileData.b2bRegisterButtonText != null
                val registerButtonText = profile.profileData.b2bRegisterButtonText ?: ""

                viewStateLiveData.update {
                    // The button shows only when both the URL and the text are present; for
                    // example, a URL with null text gives a hidden button and empty text.
                    copy(
                        isRegisterButtonVisible = isRegisterButtonVisible,
                        registerButtonText = registerButtonText,
                    )
                }
                synchronized(payload) {
                    // This read-modify-write runs under the payload's monitor, so loads started by
                    // repeated resumes don't interleave. A null URL clears the link.
                    payload.value = payload.value.withRegisterLink(
                        registerLink = profile.profileData.b2bRegisterButtonUrl,
                    )
                }
            },
            onError = Timber::e,
        )
    }

    override fun onInit() {
        super.onInit()
        listenChangeStateB2bRequests()
        // At init, opens the stories feed named by R.string.i without the add-to-favorite option.
        coordinator.navigate(
            routingObject = RegisterToB2bPath.InAppStories(
                feed = resourceManager.getString(R.string.i),
                showAddToFavorite = false,
            ),
        )
    }

    fun openKnowMoreLink() {
        commandEvent.value = RegisterToB2bViewCommand.OpenLink(
            url = resourceManager.getString(R.string.j),
        )
    }

    fun openRegisterLink() {
        // Does nothing while no link is stored, for example before loadData succeeds or when the
        // profile has no URL.
        payload.value.registerLink?.let {
            commandEvent.value = RegisterToB2bViewCommand.OpenLink(
                url = it,
            )
        }
    }

    fun openRequestForm() {
        coordinator.navigate(RegisterToB2bPath.RequestForm)
    }
}
