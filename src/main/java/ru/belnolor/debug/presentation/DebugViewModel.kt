/*
 * Drives a debug screen that lists the API endpoints, the active SSL certificate and a Galvenor
 * UUID, and lets the user change them. Clicks enter through onItemClick and open dialogs, input
 * sheets or a file picker via events and coordinator. Results come back through dialog callbacks
 * or the flows started in onInit, and are written to apiUrlChanger, debugRepo or
 * sslCertificatesInteractor. The shared viewPayload holds the loading state, the UUID and which
 * endpoint a pending dialog or input targets. After each change, refreshState rebuilds the
 * published state from that payload and the current URLs.
 */
package ru.belnolor.debug.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core_network.provider.ApiUrlChanger
import ru.belnolor.debug.R as RDebug
import ru.belnolor.debug.data.AdditionalDomainsProvider
import ru.belnolor.debug.data.entity.AdditionalDomain
import ru.belnolor.debug.data.entity.AdditionalDomainGroup
import ru.belnolor.debug.data.repo.DebugRepo
import ru.belnolor.debug.domain.entity.DebugState
import ru.belnolor.debug.navigation.DebugPath
import ru.belnolor.debug.presentation.data.DomainNameType
import ru.belnolor.debug.presentation.mapper.DebugUiDataMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.input_field.navigation.InputLimit
import ru.belnolor.input_field.navigation.InputRequirement
import ru.belnolor.input_field.navigation.InputSheetStartParams
import ru.belnolor.notification.domain.repo.PushTokenRepo
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.picker.navigation.PickerStartParams
import ru.belnolor.ssl.domain.entity.SslCertificateSource
import ru.belnolor.ssl.domain.interactor.SslCertificatesInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isIn
import timber.log.Timber

/**
 * Construction only stores collaborators; nothing is observed or subscribed until onInit runs, so
 * the input-sheet and file-picker results are only handled after it.
 */
@Suppress("TooManyFunctions")
internal class DebugViewModel(
    private val uiDataMapper: DebugUiDataMapper,
    private val sslCertificatesInteractor: SslCertificatesInteractor,
    private val pickerInteractor: PickerInteractor,
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<DebugPath>,
    private val inputFieldResultObserver: InputFieldResultObserver,
    private val apiUrlChanger: ApiUrlChanger,
    private val galvenorInteractor: GalvenorInteractor,
    private val pushTokenRepo: PushTokenRepo,
    private val dispatchersProvider: DispatchersProvider,
    private val additionalDomainsProvider: AdditionalDomainsProvider,
    private val debugRepo: DebugRepo,
    private val toastManager: ToastManager,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * The initial values are state Loading, an empty Galvenor UUID and BASE_API_URL as the dialog
     * target. The UUID is filled in later by subscribeGalvenor.
     */
    private val viewPayload = createViewPayload(
        DebugViewPayload(
            DebugState.Loading,
            "",
            DomainNameType.BASE_API_URL
        )
    )

    /**
     * Built during construction from viewPayload, which must therefore be declared above it. With
     * the initial Loading payload this first value has loader true and the placeholder the mapper
     * gives for Loading.
     */
    val state = createMutableLiveData(
        DebugViewState(
            buildItems(),
            describeState(),
            isLoadingState()
        )
    )

    /**
     * One-shot commands for the view, showing or hiding dialogs; the click and dismiss lambdas
     * carried in them call back into this view model.
     */
    val events = createEventLiveData<DebugViewCommand>()

    /**
     * Both result listeners start first so input and file results are collected. The payload then
     * moves to Data and is published, which clears the loader. The Galvenor subscription comes
     * last and fills the UUID when it delivers.
     */
    override fun onInit() {
        super.onInit()

        listenInputField()
        listenFilePicking()

        // The payload is written from several callbacks, including Galvenor subscriptions and flow
        // collectors. Each read-copy-write is locked on viewPayload so concurrent updates do not
        // overwrite each other.
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(state = DebugState.Data)
        }
        refreshState()

        subscribeGalvenor()
    }

    /**
     * Dispatches on the item's dataId against the companion ids; any other id falls to the else
     * branch and is ignored.
     */
    fun onItemClick(clickData: ClickData) = when (clickData.dataId) {
        ID_FEATURE_TOGGLE -> coordinator.navigate(DebugPath.FeatureToggle)
        ID_DEMO_MODULES -> coordinator.navigate(DebugPath.DemoModules)
        ID_SSL -> openSslCertificates()
        ID_GALVENOR_UUID -> putGalvenorUuidToClipboard()
        ID_BASE_API_URL -> openBaseApiUrlDialog()
        ID_CHAT_API_URL -> openChatApiUrlDialog()
        ID_PUSHES -> sendPushToken()
        else -> Unit
    }

    fun openRoot() = coordinator.navigate(DebugPath.Root)

    /**
     * Does nothing when the interactor holds no certificates. Otherwise the dialog lists them with
     * the active source passed in, and the click payload picks the outcome: a certificate source
     * is applied, while a nested ClickData opens the file picker.
     */
    private fun openSslCertificates() {
        val certificates = sslCertificatesInteractor.certificates
        if (certificates.isNotEmpty()) {
            val data = uiDataMapper.createCertificateDialog(
                certificates,
                sslCertificatesInteractor.activeSource
            )
            events.setValue(
                DebugViewCommand.ShowDialog(
                    data = data,
                    clickAction = { clickData ->
                        when (val payload = clickData.payload) {
                            is SslCertificateSource -> {
                                // Choosing the already active source is skipped, so it does not
                                // trigger the app restart in applySslCertificate.
                                if (sslCertificatesInteractor.activeSource != payload) {
                                    applySslCertificate(payload)
                                }
                            }

                            is ClickData -> {
                                // The picked file is not handled here; it returns through
                                // pickerInteractor.observeFiles in listenFilePicking.
                                val pickerStartParams = PickerStartParams(
                                    title = resourceManager.getString(RDebug.string.debug_ssl_certificate_picker_title),
                                    mimeType = "application/x-x509-ca-cert"
                                )
                                coordinator.navigate(DebugPath.FilePicker(pickerStartParams))
                            }
                        }
                    }
                )
            )
        }
    }

    /**
     * The target type is written before showDomainDialog because the dialog builder, and later
     * saveDomain or applyCustomUrl, read domainNameType from the payload to decide which URL to
     * change.
     */
    private fun openBaseApiUrlDialog() {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(domainNameType = DomainNameType.BASE_API_URL)
        }
        showDomainDialog(
            additionalDomainGroups = additionalDomainsProvider.getDomainOptions(),
            chosenDomain = debugRepo.getBaseApiUrlName(),
            currentApiUrl = apiUrlChanger.apiUrl,
        ) { chosenDomain ->
            if (chosenDomain.isEditable) {
                // For an editable option only the name is stored now. The URL itself changes when
                // the input sheet, prefilled with the option's value, returns its text to
                // applyCustomUrl.
                debugRepo.setBaseApiUrlName(chosenDomain.name)
                openUrlInput(inputInitial = chosenDomain.value)
            } else {
                saveDomain(chosenDomain)
            }
        }
    }

    /**
     * Same flow as the base URL dialog, but the options come from getAdditionalDomains and the URL
     * shown and changed is bffUrl.
     */
    private fun openChatApiUrlDialog() {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(domainNameType = DomainNameType.CHAT_API_URL)
        }
        showDomainDialog(
            additionalDomainGroups = additionalDomainsProvider.getAdditionalDomains(),
            chosenDomain = debugRepo.getChatApiUrlName(),
            currentApiUrl = apiUrlChanger.bffUrl,
        ) { chosenDomain ->
            if (chosenDomain.isEditable) {
                debugRepo.setChatApiUrlName(chosenDomain.name)
                openUrlInput(inputInitial = chosenDomain.value)
            } else {
                saveDomain(chosenDomain)
            }
        }
    }

    private fun openUrlInput(inputInitial: String) {
        val title = resourceManager.getString(
            if (viewPayload.value.domainNameType == DomainNameType.BASE_API_URL) {
                RDebug.string.debug_base_api_url_title
            } else {
                RDebug.string.debug_chat_api_url_title
            }
        )
        // The id must stay equal to the filter in listenInputField, or the typed URL is never
        // applied.
        val params = InputSheetStartParams(
            id = "api_endpoint",
            title = title,
            hint = "",
            limit = InputLimit.Unlimited,
            requirement = InputRequirement.NoRequirements,
            inputInitial = inputInitial
        )
        coordinator.navigate(DebugPath.Input(params))
    }

    /**
     * The dialog's click only hides it; the choice is applied in dismissAction, which receives the
     * clicked item or null. A null or non-domain item leaves everything unchanged.
     */
    private fun showDomainDialog(
        additionalDomainGroups: List<AdditionalDomainGroup>,
        chosenDomain: String,
        currentApiUrl: String,
        onDomainChosen: (AdditionalDomain) -> Unit
    ) {
        events.setValue(
            DebugViewCommand.ShowDialog(
                data = uiDataMapper.createDomainDialog(
                    domainNameType = viewPayload.value.domainNameType,
                    additionalDomainGroups = additionalDomainGroups,
                    chosenDomain = chosenDomain,
                    currentApiUrl = currentApiUrl
                ),
                clickAction = {
                    events.setValue(DebugViewCommand.HideDialog)
                },
                dismissAction = { clickData ->
                    clickData?.extractAdditionalDomain()?.let(onDomainChosen)
                }
            )
        )
    }

    /**
     * Writes both the stored name and the live URL for the current target, then republishes state
     * so the list shows the new endpoint.
     */
    private fun saveDomain(chosenDomain: AdditionalDomain) {
        if (viewPayload.value.domainNameType == DomainNameType.BASE_API_URL) {
            debugRepo.setBaseApiUrlName(chosenDomain.name)
            apiUrlChanger.apiUrl = chosenDomain.value

        } else {
            debugRepo.setChatApiUrlName(chosenDomain.name)
            apiUrlChanger.bffUrl = chosenDomain.value
        }
        refreshState()
    }

    /**
     * Accepts an AdditionalDomain either as the payload itself or wrapped one level inside a
     * CommonUiActions.Click. A Click without such a domain reaches the final return null.
     */
    private fun ClickData.extractAdditionalDomain(): AdditionalDomain? {
        when (val payload = payload) {
            is AdditionalDomain -> return payload
            is CommonUiActions.Click -> {
                val data = payload.clickData?.payload
                if (data is AdditionalDomain) return data
            }

            else -> return null
        }

        return null
    }

    /**
     * This copies whatever UUID is currently held, which is the empty string until Galvenor has
     * delivered one.
     */
    private fun putGalvenorUuidToClipboard() {
        Timber.d("Galvenor UUID ${viewPayload.value.galvenorUUID}")
        resourceManager.putToClipboard(viewPayload.value.galvenorUUID)
        showToast(resourceManager.getString(RDebug.string.debug_galvenor_uuid_copied))
    }

    /**
     * The push info combines the value delivered by galvenorInteractor.subscribe with the stored
     * push token. Each delivery copies it to the clipboard and shows it as a toast.
     */
    private fun sendPushToken() {
        // subscribe is called anew on each Pushes click.
        galvenorInteractor.subscribe { pushToken ->
            val pushInfo = resourceManager.getFormattedString(RDebug.string.debug_push_info, pushToken, pushTokenRepo.getToken())
            resourceManager.putToClipboard(pushInfo)
            showToast(pushInfo)
        }
    }

    /**
     * Handles every input result with id api_endpoint and applies it to whichever URL
     * domainNameType points at. The stored name is set to "Custom API URL" before the input is
     * checked.
     */
    private fun applyCustomUrl(result: InputFieldResult) {
        val domainNameType = viewPayload.value.domainNameType
        val currentApiUrl: String
        if (domainNameType == DomainNameType.BASE_API_URL) {
            debugRepo.setBaseApiUrlName("Custom API URL")
            currentApiUrl = apiUrlChanger.apiUrl
        } else {
            debugRepo.setChatApiUrlName("Custom API URL")
            currentApiUrl = apiUrlChanger.bffUrl
        }

        // Basic check that the text looks like an http(s) URL
        val isDomainCorrect =
            result.input.substringBefore("/").isIn("http:", "https:") && result.input.substringAfter("/").contains("/")

        if (isDomainCorrect && currentApiUrl != result.input) {
            if (domainNameType == DomainNameType.BASE_API_URL) {
                apiUrlChanger.apiUrl = result.input
            } else {
                apiUrlChanger.bffUrl = result.input
            }
            refreshState()
        } else {
            showToast(resourceManager.getString(RDebug.string.debug_invalid_url))
        }
    }

    /**
     * Each delivered value replaces the UUID under the payload lock and republishes the list, so
     * the UUID item updates whenever Galvenor emits.
     */
    private fun subscribeGalvenor() = galvenorInteractor.subscribe { galvenorUuid ->
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(galvenorUUID = galvenorUuid)
        }
        refreshState()
    }

    private fun showToast(text: String) {
        val toastData = uiDataMapper.createInformationToast(text = text)
        toastManager.show(toastData)
    }

    private fun listenInputField() {
        val flow = inputFieldResultObserver.observe()
        // flowOn moves only observe and filter to the default dispatcher. onEach sits after it, so
        // applyCustomUrl runs in viewModelScope's context. catch comes after onEach, so an
        // exception from applyCustomUrl is logged and ends this collection.
        flow.filter { it.id == "api_endpoint" }
            .flowOn(dispatchersProvider.default)
            .onEach { applyCustomUrl(it) }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    private fun listenFilePicking() {
        pickerInteractor.observeFiles()
            .onEach {
                // The full path fills the first and third arguments and its last segment the
                // second; for example, "/sdcard/ca.crt" gives "ca.crt". An exception here is
                // logged by catch and stops further picks from being handled.
                val sslCertificate = SslCertificateSource.File(it.path, it.path.substringAfterLast("/"), it.path)
                applySslCertificate(sslCertificate)
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Stores the new source, republishes the list with it, then navigates to AppRestart.
     * Certificates chosen in the dialog and picked files both go through this restart.
     */
    private fun applySslCertificate(sslCertificate: SslCertificateSource) {
        sslCertificatesInteractor.setActiveSource(sslCertificate)
        refreshState()
        coordinator.navigate(DebugPath.AppRestart)
    }

    /**
     * The placeholder text for the current payload state comes from the mapper; isLoadingState
     * below makes the loader show only while that state is Loading.
     */
    private fun describeState() = uiDataMapper.getErrorMessage(viewPayload.value.state)

    private fun isLoadingState() = viewPayload.value.state is DebugState.Loading

    /**
     * When no certificate URL is active, the SSL item shows the default string resource instead.
     */
    private fun buildItems() = uiDataMapper.createDebugItems(
        baseApiEndpoint = apiUrlChanger.apiUrl,
        chatApiEndpoint = apiUrlChanger.bffUrl,
        sslCertName = sslCertificatesInteractor.activeCertificatesUrl
            ?: resourceManager.getString(RDebug.string.debug_ssl_certificate_default),
        galvenorUUID = viewPayload.value.galvenorUUID
    )

    /**
     * Recomputes list, placeholder and loader together from the current payload and URLs. It
     * copies the existing value, which the property initializer provides from construction on.
     */
    private fun refreshState() =
        state.setValue(state.value?.copy(uiData = buildItems(), placeholder = describeState(), loader = isLoadingState()))

    /**
     * onItemClick compares each clicked item's dataId against these strings.
     */
    private companion object {
        const val ID_FEATURE_TOGGLE = "id_feature_toggle"
        const val ID_DEMO_MODULES = "id_demo_modules"
        const val ID_SSL = "id_ssl"
        const val ID_GALVENOR_UUID = "id_galvenor_uuid"
        const val ID_BASE_API_URL = "id_endpoint_base_api_url"
        const val ID_CHAT_API_URL = "id_endpoint_chat_api_url"
        const val ID_PUSHES = "id_pushes"
    }
}
