/*
 * Runs the registration form screen. It exposes a view state with the fields, a loading flag, the
 * button title and extra buttons, plus one-shot commands for errors. At init it copies field
 * updates from the interactor into the state and subscribes to citizenship selection, which writes
 * the chosen value back into form fields. Submitting checks the validation result first, then runs
 * the form call off the main thread and navigates onward, sometimes opening an in-app story.
 * Failed background calls clear the loading flag and show an error whose "retry" action reruns the
 * same method.
 */
package ru.belnolor.registration.presentation.form

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.agreement.domain.entity.DocType
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.registration.R
import ru.belnolor.registration.domain.analytics.FormEvents
import ru.belnolor.registration.domain.entity.CitizenshipData
import ru.belnolor.registration.domain.entity.CitizenshipDataOld
import ru.belnolor.registration.domain.entity.FormFieldsValidationResult
import ru.belnolor.registration.domain.interactor.FormInteractor
import ru.belnolor.registration.domain.interactor.citizenship.SelectCitizenshipObserver
import ru.belnolor.registration.domain.interactor.citizenship.SelectCitizenshipPublisher
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.presentation.form.mapper.FormUiDataMapper
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.navigation.params.SettingsStartParams
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

internal class FormViewModel(
    private val interactor: FormInteractor,
    private val coordinator: Coordinator<RegPath>,
    private val analytics: Analytics,
    private val formEvents: FormEvents,
    private val citizenshipObserver: SelectCitizenshipObserver,
    private val citizenshipPublisher: SelectCitizenshipPublisher,
    private val errorUiMapper: ErrorUiMapper,
    private val resourceManager: ResourceManager,
    override val coroutineRunner: CoroutineRunner,
    private val dispatchers: DispatchersProvider,
    private val storiesInteractor: StoriesInteractor,
    private val apiUrlProvider: ApiUrlProvider,
    formUiDataMapper: FormUiDataMapper,
) : BaseViewModel(coroutineRunner) {
    /**
     * The first state is built at construction: fields come from interactor.getErrors() and the
     * title from getTitle(). Later updates use state.value?.copy, so a null value stays null.
     */
    val state = createOnActiveLiveData(
        FormViewState(
            loading = false,
            fields = interactor.getErrors(),
            agreeButtonTitle = this.getTitle(),
            additionalButtons = formUiDataMapper.createButtons(),
        ),
    )
    /**
     * Carries one-shot commands for the view: mapped errors with an action callback, and error
     * dialogs with a title and message.
     */
    val commands = createEventLiveData<FormViewCommand>()

    override fun onInit() {
        super.onInit()
        // Field collection starts before the citizenship subscriptions, which write into fields
        // through the interactor.
        startListenFields()
        initCitizenshipSubscriptions()
        // The formSubmitted event is tracked once, when the screen initializes.
        analytics.track(formEvents.formSubmitted())
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The interactor's clearForm runs on every resume, including a return from a selection
        // screen.
        interactor.clearForm()
    }

    fun onItemClick(clickData: ClickData) {
        // Only the item whose dataId is "restoreAccount" does anything; other clicks are ignored.
        if (clickData.dataId == "restoreAccount") {
            checkRestoreAccountPermission()
        }
    }

    fun onFieldChanged(id: String, value: Any?) {
        interactor.updateField(id, value)
    }

    fun openMarketingAgreement() {
        loadAgreement(DocType.MARKETING_AGREEMENT)
    }

    fun openUserAgreement() {
        loadAgreement(DocType.USER_AGREEMENT)
    }

    fun openLink(link: String) {
        // The web view opens with an empty title and the given link as its URL.
        coordinator.navigate(
            RegPath.Info(
                DeliWebViewStartParams(
                    title = "",
                    content = DeliWebViewContent.Url(link),
                ),
            ),
        )
    }

    fun openCitizenshipSelection() {
        coordinator.navigate(RegPath.CitizenshipSelection)
    }

    fun openRegionSelection() {
        coordinator.navigate(RegPath.RegionSelection(SettingsStartParams(SettingsStartParams.Flow.Settings)))
    }

    fun openSupportPage() {
        // When the boolean resource is true, the support path string is resolved into a full URL
        // by apiUrlProvider; otherwise the supportUrl string is used as it is.
        val url = if (resourceManager.getBoolean(R.bool.isChatwootConfigured)) {
            apiUrlProvider.resolveUrl(resourceManager.getString(R.string.chatwootSupportPath))
        } else {
            resourceManager.getString(R.string.supportUrl)
        }
        coordinator.navigate(
            RegPath.Info(
                DeliWebViewStartParams(
                    title = "",
                    content = DeliWebViewContent.Url(url),
                ),
            ),
        )
    }

    fun openPrivacyPolicy() {
        coordinator.navigate(
            RegPath.Info(
                DeliWebViewStartParams(
                    title = "",
                    content = DeliWebViewContent.Url(resourceManager.getString(R.string.urlPrivacyPolicy)),
                ),
            ),
        )
    }

    fun logout() {
        coordinator.navigate(RegPath.Logout)
    }

    fun submitFormAction() {
        val validationResult = interactor.getValidationResult()
        // The three results are handled exhaustively: two show a dialog with different messages,
        // and only Validated goes on to sendForm.
        when (validationResult) {
            FormFieldsValidationResult.EditableFieldsAndSwitchesNotValidated ->
                showErrorDialog(R.string.fieldsAndSwitchesNotValidatedError)
            FormFieldsValidationResult.OnlySwitchesNotValidated ->
                showErrorDialog(R.string.switchesNotValidatedError)
            FormFieldsValidationResult.Validated -> sendForm()
        }
    }

    fun showUnknownError() {
        // A bare Throwable is mapped, and the action handler is ignoreRetry, so the dialog's
        // action does nothing.
        commands.value = FormViewCommand.ShowError(
            errorUiMapper.toUiError(Throwable(), false, true),
            onActionClick = ::ignoreRetry,
        )
    }

    fun resetForm() {
        interactor.resetForm()
    }

    private fun sendForm() {
        state.value = state.value?.copy(loading = true)
        // Citizenship is read synchronously before the launch, only for analytics; with nothing
        // selected the event gets "ru".
        val parentCitizenship = loadCitizenship()
        analytics.track(
            formEvents.citizenshipSelected(parentCitizenship?.id ?: "ru"),
        )
        // On failure the loading flag is cleared and the retry action calls sendForm again, which
        // sets loading back to true.
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val result = withContext(dispatchers.default) {
                    // validateForm runs on the default dispatcher; its result carries storyId and
                    // inAppStoriesInfo.
                    interactor.validateForm()
                }
                coordinator.navigate(RegPath.RegistrationPage(ProfileStatus.NEED_PHOTO))
                if (result.storyId.isNotEmpty()) {
                    // With a non-empty storyId, stories are prepared from the tags and
                    // placeholders before InAppStory is navigated to. This happens after the
                    // registration page navigation, so the story is opened second.
                    storiesInteractor.showStories(
                        result.inAppStoriesInfo.tags,
                        result.inAppStoriesInfo.placeholders,
                    )
                    coordinator.navigate(
                        RegPath.InAppStory(
                            result.storyId,
                        ),
                    )
                }
            },
            onError = {
                state.value = state.value?.copy(loading = false)
                showError(it, this::sendForm)
            },
        )
    }

    /**
     * Sets loading, runs submitForm on the default dispatcher, clears loading, and then opens
     * RestoreAccount. On error the retry action reruns this whole method.
     */
    private fun checkRestoreAccountPermission() {
        state.value = state.value?.copy(loading = true)
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchers.default) {
                    interactor.submitForm()
                }
                state.value = state.value?.copy(loading = false)
                coordinator.navigate(RegPath.RestoreAccount)
            },
            onError = {
                state.value = state.value?.copy(loading = false)
                showError(it, this::checkRestoreAccountPermission)
            },
        )
    }

    /**
     * Returns the selection in the new citizenship format, or null when there is none.
     */
    private fun loadCitizenship(): CitizenshipData? = citizenshipObserver.get()

    /**
     * Returns the selection in the old format, which the "foreigner" field uses.
     */
    private fun loadOldCitizenship(): CitizenshipDataOld? = citizenshipObserver.getOldCitizenship()

    private fun initCitizenshipSubscriptions() {
        // The resource flag picks one of two flows: selection events with the "foreigner" field,
        // or change events with the "citizenship" field. Only one is subscribed for the screen's
        // life.
        if (!resourceManager.getBoolean(R.bool.useNewUserCitizenshipField)) {
            citizenshipObserver.observeSelection()
                .onEach {
                    // The "foreigner" field gets the title as its display value, then a boolean
                    // value of id != 0. For example, id 0 gives false and id 5 gives true.
                    loadOldCitizenship()?.let { citizenship ->
                        interactor.setFieldValue(
                            id = "foreigner",
                            value = citizenship.title,
                        )
                        interactor.updateField(
                            id = "foreigner",
                            value = citizenship.id != 0,
                        )
                    }
                }
                .ignoreError()
                .launchIn(viewModelScope)
        } else {
            citizenshipObserver.observeChanges()
                .onEach {
                    // The "citizenship" field gets the title, then the id from a second read, and
                    // afterwards the interactor's clearForm runs.
                    loadCitizenship()?.let { citizenship ->
                        interactor.setFieldValue(
                            id = "citizenship",
                            value = citizenship.title,
                        )
                        interactor.updateField(
                            id = "citizenship",
                            value = loadCitizenship()?.id,
                        )
                        interactor.clearForm()
                    }
                }
                .ignoreError()
                .launchIn(viewModelScope)
        }
    }

    /**
     * Loads the document data for the given type on the default dispatcher, then opens it in the
     * web view with the document's own title and URL.
     */
    private fun loadAgreement(type: DocType) {
        // No onError is given here, so failures go to launchWithStrategy's own handling and not to
        // showError.
        launchWithStrategy(viewModelScope) {
            val documentData = withContext(dispatchers.default) {
                interactor.loadDocumentData(type)
            }
            coordinator.navigate(
                RegPath.Info(
                    DeliWebViewStartParams(
                        title = documentData.title,
                        content = DeliWebViewContent.Url(documentData.url),
                    ),
                ),
            )
        }
    }

    private fun startListenFields() {
        // Each emission replaces only fields in the current state; loading and the buttons keep
        // their values.
        interactor.observeState().onEach { fields ->
            state.value = state.value?.copy(
                fields = fields,
            )
        }.ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * The form title resource is shown uppercased on the agree button.
     */
    private fun getTitle() = resourceManager.getString(R.string.registrationFormTitle).uppercase()

    private fun showError(error: Throwable, onRetry: () -> Unit) {
        // The error is mapped with the mapper's default options; the action string from the view
        // is passed to invokeOnRetry.
        commands.value = FormViewCommand.ShowError(
            errorUiMapper.toUiError(error),
            onActionClick = { action ->
                invokeOnRetry(onRetry, action)
            },
        )
    }

    private fun ignoreRetry(action: String) {
    }

    private fun invokeOnRetry(onRetry: () -> Unit, action: String) {
        // Only the "retry" action runs the callback; any other action string is ignored.
        when (action) {
            "retry" -> onRetry.invoke()
        }
    }

    private fun showErrorDialog(messageId: Int) {
        // Builds a dialog from the given message resource and the shared error dialog title.
        commands.value = FormViewCommand.ShowErrorDialog(
            message = resourceManager.getString(messageId),
            title = resourceManager.getString(R.string.errorDialogTitle),
        )
    }
}
