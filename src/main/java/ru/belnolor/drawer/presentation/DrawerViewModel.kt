/*
 * Keeps the side drawer's screen state and turns drawer taps into navigation, analytics events and
 * user-type switches. Profile, wallet balance, unpaid debts, unread chat counts and the loading
 * flag all go into one payload through updatePayload, which rebuilds the whole view state from it
 * once a profile is present. Subscriptions to balance and chat are started once in onInit. The
 * profile load, the debt and user-type listeners, the balance refresh and the menu publish are
 * repeated on every resume. Switching between personal and corporate mode changes the B2B status
 * and then recreates the current activity.
 */
package ru.belnolor.drawer.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.b2b.domain.interactor.B2bInteractor
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.debt.domain.interactor.DebtsUnpaidObserver
import ru.belnolor.drawer.BuildConfig
import ru.belnolor.drawer.domain.analytics.DrawerEvents
import ru.belnolor.drawer.domain.interactor.UserTypeChangeRequester
import ru.belnolor.drawer.navigation.DrawerPath
import ru.belnolor.drawer.presentation.mapper.DrawerBackgroundMapper
import ru.belnolor.drawer.presentation.mapper.DrawerHeadUiMapper
import ru.belnolor.drawer.presentation.mapper.DrawerItemsUIMapper
import ru.belnolor.drawer.presentation.mapper.DrawerUserTypeUiMapper
import ru.belnolor.drawer.ui.data.DrawerHeadUiData
import ru.belnolor.drawer.ui.data.DrawerItemUiData
import ru.belnolor.drawer.ui.data.DrawerUserTypeUiData
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.fos_api.stats.ChatStatsObserver
import ru.belnolor.menu_api.domain.state_holder.MenuStatePublisher
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.navigation.params.NewsStartParams
import ru.belnolor.settings.navigation.params.SettingsStartParams
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.WalletType
import timber.log.Timber

/**
 * Each drawer entry goes through coordinator navigation. Errors from user-type switching and menu
 * publishing reach the view as ShowError commands that offer a retry.
 */
internal class DrawerViewModel(
    private val profileInteractor: GetProfileInteractor,
    private val headUiMapper: DrawerHeadUiMapper,
    private val userTypeUiMapper: DrawerUserTypeUiMapper,
    private val drawerItemsUiMapper: DrawerItemsUIMapper,
    private val backgroundMapper: DrawerBackgroundMapper,
    private val b2bInteractor: B2bInteractor,
    private val debtsUnpaidObserver: DebtsUnpaidObserver,
    private val coordinator: Coordinator<DrawerPath>,
    private val errorUiMapper: ErrorUiMapper,
    private val analytics: Analytics,
    private val drawerEvents: DrawerEvents,
    private val userTypeChangeRequester: UserTypeChangeRequester,
    private val commonActionProcessor: CommonActionProcessor,
    private val dispatchersProvider: DispatchersProvider,
    private val walletBalanceProvider: WalletBalanceProvider,
    private val walletBalanceRefresher: WalletBalanceRefresher,
    private val activityManager: ActivityManager,
    private val chatStatsObserver: ChatStatsObserver,
    private val menuStatePublisher: MenuStatePublisher,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the raw inputs the state is derived from, so that any single input change can rebuild
     * every field of the view state consistently.
     */
    private val viewPayload = createViewPayload(DrawerViewPayload())

    /**
     * Placeholder state shown before any profile arrives: no items, the header is not clickable,
     * and the user type and background are built without profile data.
     */
    val stateLiveData = createLiveData(
        DrawerViewState(
            headUiData = DrawerHeadUiData(),
            userTypeUiData = userTypeUiMapper.buildUserType(),
            items = emptyList(),
            beta = BuildConfig.DEBUG,
            profileClickable = false,
            backgroundId = backgroundMapper.getBackgroundDrawableRes(),
            scrimColorId = backgroundMapper.getScrimColorRes(),
            loading = false
        )
    )
    /**
     * One-shot commands for the view, such as error dialogs with a retry callback.
     */
    val commandEventLiveData = createEventLiveData<DrawerViewCommand>()

    /**
     * Both jobs are kept so each resume can cancel the old collector before starting a new one,
     * which prevents duplicate collectors after repeated resumes.
     */
    private var userTypeRequestsJob: Job? = null
    private var unpaidDebtsJob: Job? = null

    /**
     * These two subscriptions are not stored or restarted, so they run once for the view model's
     * lifetime. The chat subscription exists only while the FosChat toggle is on.
     */
    override fun onInit() {
        super.onInit()

        listenWalletBalance()
        if (Feature.FosChat.isEnabled()) {
            listenChatUnreadMessage()
        }
    }

    /**
     * Runs on every resume, so the profile, debts, balance and remote menu are refreshed each time
     * the drawer's owner comes back to the foreground.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        loadProfile()
        listenUserTypeChangeRequests()
        listenUnpaidDebtsChanges()
        refreshBalance()
        updateRemoteMenu()
    }

    /**
     * An ActionItem whose action is null does nothing. All other ids map to a fixed screen.
     */
    fun onDrawerItemClick(itemId: DrawerItemUiData.Id) {
        when (itemId) {
            is DrawerItemUiData.Id.ActionItem -> itemId.action?.let(::processBlockAction)
            is DrawerItemUiData.Id.ShakerPrizes -> openShakerPrizes()
            is DrawerItemUiData.Id.DeliPass -> openPackages()
            is DrawerItemUiData.Id.RentsHistory -> openInvoices()
            is DrawerItemUiData.Id.Support -> openSupport()
            is DrawerItemUiData.Id.Bonus -> openBonus()
            is DrawerItemUiData.Id.Settings -> openSettings()
            is DrawerItemUiData.Id.Debug -> openDebug()
            is DrawerItemUiData.Id.News -> openNews()
            is DrawerItemUiData.Id.RideMinutes -> openRideMinutes()
        }
    }

    fun onUserTypeClicked(clickId: DrawerUserTypeUiData.TypeId) {
        val isCorporate = clickId is DrawerUserTypeUiData.TypeId.Corporate
        // Only an explicit false redirects to B2B registration. If the user data is null, the
        // check is false and the status change goes ahead.
        if (isCorporate && profileInteractor.getUserData()?.isB2bAvailable == false) {
            coordinator.navigate(DrawerPath.RegisterToB2b)
            return
        }

        updateRemoteMenu()
        viewModelScope.launchWithStrategy(
            {
                // The loading flag reaches the view only if a profile is already in the payload,
                // because updatePayload stops before rebuilding state otherwise.
                updatePayload { copy(loading = true) }
                withContext(dispatchersProvider.default) { b2bInteractor.changeB2bStatus(isCorporate) }
                // Recreating the activity reloads the whole UI in the new mode. If no activity is
                // current, nothing is recreated.
                activityManager.currentActivity?.recreate()
            },
            { error ->
                commandEventLiveData.value = DrawerViewCommand.ShowError(errorUiMapper.toUiError(error)) {
                    // Retry re-enters the full method, so the B2B availability check and the menu
                    // publish run again.
                    if (it == "retry") onUserTypeClicked(clickId)
                }
            },
            { updatePayload { copy(loading = false) } }
        )
    }

    fun openAboutApp() {
        analytics.track(drawerEvents.seventhEvent)
        coordinator.navigate(DrawerPath.AboutApp)
    }

    fun openRating() {
        analytics.track(drawerEvents.firstEvent)
        coordinator.navigate(DrawerPath.Rating)
    }

    private fun openBonus() {
        analytics.track(drawerEvents.thirdEvent)
        // A missing user or ref code is passed on as an empty string.
        coordinator.navigate(DrawerPath.Bonus(profileInteractor.getUserData()?.refCode.orEmpty()))
    }

    private fun openDebug() {
        coordinator.navigate(DrawerPath.Debug)
    }

    private fun openPackages() {
        analytics.track(drawerEvents.fifthEvent)
        coordinator.navigate(DrawerPath.Packages)
    }

    private fun openNews() {
        // A null user or a null isB2b flag opens the personal news flow.
        coordinator.navigate(DrawerPath.News(NewsStartParams(profileInteractor.getUserData()?.isB2b == true)))
    }

    private fun openInvoices() {
        analytics.track(drawerEvents.fourthEvent)
        // The event is tracked even when there is no user data, but navigation happens only with
        // it.
        if (profileInteractor.getUserData() != null) {
            coordinator.navigate(DrawerPath.Invoices)
        }
    }

    private fun openRideMinutes() {
        analytics.track(drawerEvents.sixthEvent)
        coordinator.navigate(DrawerPath.RideMinutes)
    }

    private fun openSettings() {
        analytics.track(drawerEvents.secondEvent)
        coordinator.navigate(DrawerPath.Settings(SettingsStartParams(SettingsStartParams.Flow.Settings)))
    }

    private fun openShakerPrizes() {
        coordinator.navigate(DrawerPath.ShakerPrizes)
    }

    private fun openSupport() {
        coordinator.navigate(DrawerPath.Support(SupportStartParams(SupportStartParams.Source.MENU)))
    }

    private fun processBlockAction(action: UiBlockAction) {
        // The action is handed off first, and then the drawer is closed so the result is visible.
        commonActionProcessor.dispatchAction(action)
        coordinator.navigate(DrawerPath.CloseDrawer)
    }

    private fun refreshBalance() {
        // The refreshed value is not used here. The drawer shows the balance only through the
        // observeBalance subscription started in onInit.
        viewModelScope.launchWithStrategy {
            walletBalanceRefresher.refreshBalance()
        }
    }

    private fun updatePayload(change: DrawerViewPayload.() -> DrawerViewPayload) {
        // The lock makes the read-modify-write atomic when several flows update the payload at
        // once. The state rebuild below runs outside it.
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.change()
        }

        // The view state is rebuilt only once the user data is known
        val profile = viewPayload.value.profile?.profileData ?: return
        // Every derived field is recomputed from the payload. If the LiveData has no value, the
        // safe call leaves it as null.
        stateLiveData.value = stateLiveData.value?.copy(
            headUiData = headUiMapper.map(profile),
            profileClickable = profile.settings.isRatingEnabled,
            userTypeUiData = userTypeUiMapper.buildUserType(profile, viewPayload.value.profile?.features),
            items = getDrawerItems(profile),
            backgroundId = backgroundMapper.getBackgroundDrawableRes(profile),
            scrimColorId = backgroundMapper.getScrimColorRes(profile),
            loading = viewPayload.value.loading
        )
    }

    /**
     * Publishes the menu state. A failure shows an error whose retry calls this method again.
     */
    private fun updateRemoteMenu() {

        viewModelScope.launchWithStrategy(
            {
                menuStatePublisher.publishState()
            },
            { error ->
                commandEventLiveData.value = DrawerViewCommand.ShowError(errorUiMapper.toUiError(error)) {
                    if (it == "retry") updateRemoteMenu()
                }
            }
        )
    }

    /**
     * The item list depends on debts, balance, features and unread messages, so a change in any of
     * them rebuilds the list.
     */
    private fun getDrawerItems(profile: UserData) = drawerItemsUiMapper.getDrawerItems(
        profile,
        viewPayload.value.hasUnpaid,
        viewPayload.value.walletBalance,
        viewPayload.value.profile?.features,
        viewPayload.value.unreadChatMessages
    )

    /**
     * With allowCache true it uses fetchProfile, and with false it uses getActualProfile. Storing
     * the result in the payload is what first fills the view state.
     */
    private suspend fun getProfileSource(allowCache: Boolean): Profile {
        val currentProfile = withContext(dispatchersProvider.default) {
            if (allowCache) profileInteractor.fetchProfile() else profileInteractor.getActualProfile()
        }
        updatePayload { copy(profile = currentProfile) }
        return currentProfile
    }

    private fun listenChatUnreadMessage() {
        // Each emission replaces the unread count, and that triggers a full state rebuild.
        chatStatsObserver.statsFlow().onEach { chatStats ->
            updatePayload {
                copy(unreadChatMessages = chatStats.unreadMessagesCount)
            }
        }.launchIn(viewModelScope)
    }

    private fun listenUnpaidDebtsChanges() {
        unpaidDebtsJob?.cancel()
        // The observed value is stored directly as the hasUnpaid flag.
        unpaidDebtsJob = debtsUnpaidObserver.observeUnpaid()
            .onEach { debts -> updatePayload { copy(hasUnpaid = debts) } }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun listenUserTypeChangeRequests() {
        userTypeRequestsJob?.cancel()
        userTypeRequestsJob = userTypeChangeRequester.getRequests()
            .onEach {
                onUserTypeClicked(
                    if (it.toB2b) DrawerUserTypeUiData.TypeId.Corporate else DrawerUserTypeUiData.TypeId.Personal
                )
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun listenWalletBalance() {
        // Only the CURRENCY wallet is observed. A null emission clears the stored balance to null.
        walletBalanceProvider.observeBalance(WalletType.CURRENCY)
            .onEach { walletBalance -> updatePayload { copy(walletBalance = walletBalance?.balance) } }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * A failed profile load is only logged. No error command reaches the view, and the state keeps
     * its previous values.
     */
    private fun loadProfile() {

        viewModelScope.launchWithStrategy(
            {
                getProfileSource(true)
            },
            { Timber.e(it) }
        )
    }
}
