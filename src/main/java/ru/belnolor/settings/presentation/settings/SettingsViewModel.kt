/*
 * Drives the settings screen. It loads the profile, the default bank card and the photo-saving
 * preference into a private payload. SettingsUiDataMapper turns that payload into grouped list
 * items, which are published as the Data state of a StateFlow. UI actions arrive through
 * onUiAction and become coordinator navigation, analytics events or one-shot commands such as
 * dialogs, permission requests and back. After onInit, two flow subscriptions keep the screen
 * current: payment method changes trigger a full reload, and email changes patch only the email.
 * Every rebuild of items reads the payload, so the payload must be updated before the state is
 * set.
 */
package ru.belnolor.settings.presentation.settings

import android.Manifest
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.favorites.navigation.FavoriteFlowType
import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.insurance.domain.entity.InsuranceScreenType
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.language.domain.entity.LanguageChangeSource
import ru.belnolor.language.domain.navigation.LanguageChooserStartParams
import ru.belnolor.language.domain.navigation.LanguageRouter
import ru.belnolor.settings.R
import ru.belnolor.settings.domain.analytics.SettingsEvents
import ru.belnolor.settings.domain.interactor.email.EmailChangeInteractor
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.settings.SavingPhotoToGallerySettingsInteractor
import ru.belnolor.settings.navigation.SettingsPath
import ru.belnolor.settings.presentation.email.data.EmailStartParams
import ru.belnolor.settings.presentation.settings.mapper.SettingsUiDataMapper
import ru.belnolor.settings.ui.settings.SettingsScreenAction
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

/**
 * Two SavingPhotoToGallerySettingsInteractor dependencies are injected: savePhotosInteractor is
 * only read during loading, and savePhotoToGalleryInteractor is only written when the switch
 * changes.
 */
class SettingsViewModel(
    private val profileInteractor: GetProfileInteractor,
    private val bankCardsInteractor: BankCardsDataInteractor,
    private val savePhotosInteractor: SavingPhotoToGallerySettingsInteractor,
    private val errorUiMapper: ErrorUiMapper,
    private val uiDataMapper: SettingsUiDataMapper,
    private val savePhotoToGalleryInteractor: SavingPhotoToGallerySettingsInteractor,
    private val coordinator: Coordinator<SettingsPath>,
    private val analytics: Analytics,
    private val settingsEvents: SettingsEvents,
    private val emailChangeInteractor: EmailChangeInteractor,
    private val paymentMethodObserver: PaymentMethodObserver,
    private val appValuesStorage: AppValuesStorage,
    private val permissionsChecker: PermissionsChecker,
    private val carAnalyticsSender: CarAnalyticsSender,
    private val dispatchersProvider: DispatchersProvider,
    private val languageRouter: LanguageRouter,
    private val resourceManager: ResourceManager,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts in Loading with a title resolved once from resources at construction; every later
     * copy keeps that title.
     */
    private val mutableState = createMutableStateFlow(SettingsViewState(
        title = resourceManager.getString(R.string.settings_title),
        screenState = ScreenState.Loading(),
    ))

    val state = mutableState.asStateFlow()

    /**
     * One-shot commands for the view: dialogs, errors, permission requests and back. Each
     * assignment replaces the previous value.
     */
    val commands = createEventLiveData<SettingsViewCommand>()

    /**
     * Holds the non-UI data the list is built from; profile stays null until the first successful
     * load, so createItems returns an empty list until then.
     */
    private val payload = createViewPayload(SettingsViewPayload(false, null, null, null))


    /**
     * The two subscriptions run alongside the first load. An email change arriving before the load
     * finishes has no lasting effect, because payload.email is still null and is then overwritten
     * from the profile.
     */
    override fun onInit() {
        super.onInit()
        loadData()
        listenEmailChanges()
        listenChangePaymentMethods()
    }


    /**
     * Maps each known screen action to its handler; any other action falls through without effect.
     */
    fun onUiAction(action: UiAction) {
        when (action) {
            is SettingsScreenAction.EmailAction -> openEmail()
            is SettingsScreenAction.PaymentAction -> openBankCards()
            is SettingsScreenAction.FavoriteAction -> openFavoriteAddresses()
            is SettingsScreenAction.DocumentsAction -> openDocuments()
            is SettingsScreenAction.InsuranceAction -> openInsurances()
            is SettingsScreenAction.NotificationsAction -> openSubscriptions()
            is SettingsScreenAction.LanguageAction -> openLanguageChooser()
            is SettingsScreenAction.SavePhotoAction -> onSavePhotoSwitchChanged(action.isSwitchEnabled)
            is SettingsScreenAction.LogoutAction -> showLogoutDialog()
            is SettingsScreenAction.DeleteAccountAction -> openDeleteAccount()
            is CommonUiActions.Back -> emitBack()
        }
    }

    /**
     * Completes the flow started by showSavePhotoPermissionDialog. Only a granted
     * WRITE_EXTERNAL_STORAGE result flips the stored switch, so a switch that is false becomes
     * true and saving is persisted. A denial or any other permission changes nothing.
     */
    fun onPermissionResult(permissionData: PermissionData) {
        if (permissionData.permission == Manifest.permission.WRITE_EXTERNAL_STORAGE
            && permissionData.status is PermissionStatus.Allowed
        ) {
            setSavePhotoToGallery(!payload.value.inspectionPhotosSwitch)
        }
    }

    /**
     * Opens favourites with the default flow and the source tag "settings", and tracks the event
     * after navigating.
     */
    private fun openFavoriteAddresses() {
        coordinator.navigate(
            SettingsPath.FavoriteAddresses(
                FavoriteStartParams(FavoriteFlowType.Default, "settings")
            )
        )
        analytics.track(settingsEvents.profileFavoritesEvent())
    }

    /**
     * Sends insurance analytics before navigating, unlike the favourite and delete-account
     * handlers, which track afterwards.
     */
    private fun openInsurances() {
        carAnalyticsSender.sendOpenInsurance("settings")
        coordinator.navigate(
            SettingsPath.Insurances(
                InsuranceStartParams(
                    InsuranceStartParams.Flow.Load,
                    InsuranceScreenType.Settings
                )
            )
        )
    }

    private fun openLanguageChooser() {
        languageRouter.openChooser(LanguageChooserStartParams(LanguageChangeSource.SETTINGS))
    }

    /**
     * Does nothing until a load has filled payload.email. A confirmed address opens the edit
     * screen prefilled with its value; an unconfirmed one opens the confirmation screen instead.
     */
    private fun openEmail() {
        payload.value.email?.let { email ->
            if (email.isConfirmed) {
                val params = EmailStartParams(email = email.value)
                coordinator.navigate(SettingsPath.Email(params = params))
            } else {
                coordinator.navigate(SettingsPath.EmailConfirmation)
            }
        }
    }

    /**
     * Logout happens only when the clicked data is ClickData with id "accept"; any other click, or
     * data of another type, is ignored.
     */
    private fun showLogoutDialog() {
        commands.value = SettingsViewCommand.ShowDialog(
            uiData = uiDataMapper.createLogoutDialogs(),
            onClickAction = { data ->
                if ((data as? ClickData)?.dataId == "accept") {
                    coordinator.navigate(SettingsPath.Logout)
                    analytics.track(settingsEvents.logoutButtonEvent())
                }
            }
        )
    }

    private fun openSubscriptions() {
        coordinator.navigate(SettingsPath.Subscriptions(true))
    }

    private fun openBankCards() = coordinator.navigate(SettingsPath.BankCards)

    /**
     * The new value is the negation of action.isSwitchEnabled. For example, true gives false and
     * is applied at once, while false gives true and first requires WRITE_EXTERNAL_STORAGE.
     */
    private fun onSavePhotoSwitchChanged(isSwitchEnabled: Boolean) {
        val isEnableSwitch = !isSwitchEnabled
        if (isEnableSwitch &&
            !permissionsChecker.arePermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            // Returns without touching payload or storage; the switch changes only if the user
            // accepts and a granted result reaches onPermissionResult.
            showSavePhotoPermissionDialog()
            return
        }
        payload.update { copy(inspectionPhotosSwitch = isEnableSwitch) }
        setSavePhotoToGallery(isEnableSwitch)
    }

    /**
     * Accepting asks the view to request the permission; any other click leaves everything
     * unchanged.
     */
    private fun showSavePhotoPermissionDialog() {
        commands.value = SettingsViewCommand.ShowDialog(
            uiData = uiDataMapper.createSavePhotoPermissionDialogs(),
            onClickAction = { data ->
                if ((data as? ClickData)?.dataId == "accept") {
                    commands.value = SettingsViewCommand.RequestPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        )
    }

    /**
     * Persists the flag, mirrors it in the payload and rebuilds the list so the switch item
     * reflects it. Analytics fire only when saving is turned on.
     */
    private fun setSavePhotoToGallery(on: Boolean) {
        savePhotoToGalleryInteractor.setSavePhotoToGallery(on)

        payload.update { copy(inspectionPhotosSwitch = on) }

        mutableState.value = mutableState.value.copy(
            screenState = ScreenState.Data(SettingsViewState.Data(createItems()))
        )

        if (on) {
            analytics.track(settingsEvents.saveInspectionPhotosEvent())
        }
    }

    /**
     * Email comes from the payload first and falls back to the profile's email, so a change
     * delivered by listenEmailChanges wins over the loaded profile.
     */
    private fun createItems(): List<List<ListItemUiData>> {
        val profile = payload.value.profile ?: return emptyList()
        return uiDataMapper.createUiData(
            profile,
            payload.value.bankCard,
            payload.value.inspectionPhotosSwitch,
            payload.value.email ?: profile.profileData.email
        )
    }

    /**
     * Catches every Exception and returns an empty Option, so a card failure leaves the card out
     * of the list instead of failing the whole load.
     */
    private suspend fun loadCards(): Option<BankCard> {
        return try {
            bankCardsInteractor.getDefaultCard(false)
        } catch (e: Exception) {
            Option.empty()
        }
    }

    /**
     * Each emission reruns loadData in full, which shows Loading again; the subscription lasts as
     * long as viewModelScope.
     */
    private fun listenChangePaymentMethods() {
        paymentMethodObserver.observe()
            .onEach { loadData() }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Keeps the existing email object and replaces only its value, so its other fields, such as
     * the confirmation flag, are kept. The first error is logged and ends the subscription,
     * because catch completes the flow.
     */
    private fun listenEmailChanges() {
        emailChangeInteractor.getEmailChanges()
            .onEach { email ->
                val newEmail = payload.value.email?.copy(value = email)
                payload.update {
                    copy(email = newEmail)
                }
                mutableState.value = mutableState.value.copy(
                    screenState = ScreenState.Data(SettingsViewState.Data(createItems()))
                )
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Each call sets Loading, then fills the payload before building the list, since createItems
     * needs profile to be set.
     */
    private fun loadData() {
        viewModelScope.launchWithStrategy(
            {
                mutableState.value = mutableState.value.copy(screenState = ScreenState.Loading())
                // Profile and card are fetched one after the other on the default dispatcher. An
                // exception from the profile call is not caught here and leaves the block, while
                // card failures are absorbed by loadCards.
                val (profile, cardPayload) = withContext(dispatchersProvider.default) {
                    val profile = profileInteractor.getActualProfile()
                    val bankCard = loadCards()
                    profile to bankCard
                }
                val savePhotoToGallery = savePhotosInteractor.isSavePhotoToGallery()
                // The switch shows on only when the preference is on and the permission is still
                // granted; for example, a stored true with the permission revoked displays false.
                val savePhoto: Boolean = savePhotoToGallery && permissionsChecker.arePermissionsGranted(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                payload.update {
                    copy(
                        profile = profile,
                        bankCard = cardPayload.value,
                        inspectionPhotosSwitch = savePhoto,
                        email = profile.profileData.email
                    )
                }
                mutableState.value = mutableState.value.copy(
                    screenState = ScreenState.Data(SettingsViewState.Data(createItems()))
                )
            },
            onError = { error ->
                commands.value = SettingsViewCommand.ShowError(
                    uiError = errorUiMapper.toUiError(error),
                    onActionClick = { action ->
                        if (action == "retry") {
                            // Only the "retry" action reruns the whole load, which first resets
                            // the screen to Loading; the Error state set below stays until then.
                            loadData()
                        }
                    }
                )
                mutableState.value = mutableState.value.copy(
                    screenState = ScreenState.Error(error)
                )
            }
        )
    }

    private fun emitBack() {
        commands.value = SettingsViewCommand.Back
    }

    /**
     * Routes account deletion to a helpdesk send form whose group, theme and name come from app
     * configuration values, and tracks the event after navigating.
     */
    private fun openDeleteAccount() {
        coordinator.navigate(
            SettingsPath.DeleteAccount(
                HelpdeskWriteStartParams(
                    HelpdeskWriteStartParams.Flow.Send(
                        groupId = appValuesStorage.deleteCategoryId,
                        themeId = appValuesStorage.deleteSubCategoryId,
                        name = appValuesStorage.deleteTitle,
                    )
                )
            )
        )
        analytics.track(settingsEvents.deleteAccountEvent())
    }

    private fun openDocuments() {
        coordinator.navigate(SettingsPath.Documents(addToStack = true))
    }

}
