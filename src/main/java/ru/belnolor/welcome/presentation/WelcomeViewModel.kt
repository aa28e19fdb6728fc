/*
 * Drives the welcome screen by loading config and the FAQ cache, checking for an app update and
 * reading the user status, then turning that status into a WelcomeRoute. Routes and update results
 * go into two subjects, and one combined subscription pairs them, so navigation or a force-update
 * prompt happens only once both exist. Loading state and one-shot dialog events reach the view
 * through LiveData. On each resume, initSubscription runs first and only then does initialize push
 * values into the subjects.
 */
package ru.belnolor.welcome.presentation

import androidx.lifecycle.MutableLiveData
import appupdate.CheckUpdateAppInteractor
import authorization.AuthorizationArgs
import config.AppValuesStorage
import config.ConfigInteractor
import coroutines.CoroutineRunner
import coroutines.launch
import dialogs.DialogResult
import errors.ErrorMapper
import eventfactories.ForceUpdateEvents
import eventfactories.WelcomeEvents
import exceptions.UnauthorizedException
import faq.FaqCacheInteractor
import filters.ActiveFilterChanger
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import livedata.mutableLiveDataOf
import livedata.singleLiveEventOf
import liveevent.SingleLiveEvent
import logging.Logger
import mappers.WelcomeUiDataMapper
import galvenor.GalvenorInteractor
import navigation.WelcomeRoute
import notifications.NotificationInteractor
import routing.Coordinator
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import rxschedulers.SchedulersProvider
import tracking.Analytics
import tracking.ClientIdProvider
import tracking.DeliAnalytics
import updateinfo.AppUpdateInfo
import updateinfo.UpdateType
import userstatus.GetUserStatusInteractor
import userstatus.UserStatus
import welcomeui.WelcomeEvent
import welcomeui.WelcomeState

/**
 * The view calls onInitDataLoading, onViewResumed and onCleared, and the dialog callbacks created
 * here call back in; every other member is private and is reached from these.
 */
class WelcomeViewModel(
    private val getUserStatusInteractor: GetUserStatusInteractor,
    private val schedulers: SchedulersProvider,
    private val coordinator: Coordinator<WelcomeRoute>,
    private val analytics: Analytics,
    private val deliAnalytics: DeliAnalytics,
    private val welcomeEvents: WelcomeEvents,
    private val notificationInteractor: NotificationInteractor,
    private val galvenorInteractor: GalvenorInteractor,
    private val checkUpdateAppInteractor: CheckUpdateAppInteractor,
    private val forceUpdateEvents: ForceUpdateEvents,
    private val faqCacheInteractor: FaqCacheInteractor,
    private val configInteractor: ConfigInteractor,
    private val errorMapper: ErrorMapper,
    private val clientIdProvider: ClientIdProvider,
    private val coroutineRunner: CoroutineRunner,
    private val appValuesStorage: AppValuesStorage,
    private val activeFilterChanger: ActiveFilterChanger,
    private val uiDataMapper: WelcomeUiDataMapper
) : BaseRxViewModel() {

    /**
     * Starts with isLoading false; only the delayed timer sets it true, and only a status error
     * sets it back to false.
     */
    private val state = mutableLiveDataOf(WelcomeState(false))
    private val events = singleLiveEventOf<WelcomeEvent>()
    /**
     * Receives the route chosen by routeByStatus or emitStatusError; initSubscription pairs it
     * with checkUpdateSubject.
     */
    private val routeSubject = hn.a_2.I0<WelcomeRoute>()
    /**
     * Gets one AppUpdateInfo for each checkForUpdate run, with WITHOUT_UPDATE substituted when the
     * check fails, so a failed check still lets a route through.
     */
    private val checkUpdateSubject = hn.a_2.I0<AppUpdateInfo>()
    /**
     * Fed once per initialize call, which starts the progress timer built in initSubscription.
     */
    private val initSubject = hn.b_2.I0<Unit>()
    /**
     * Not passed to addSubscription, so it is disposed by hand: in checkForUpdate's callback,
     * before a new timer is built, and in onCleared.
     */
    private var updateTimer: Disposable? = null
    /**
     * Held separately so the next resume can dispose the previous combined subscription before
     * adding a new one.
     */
    private var combinedSubscription: Disposable? = null

    override fun onInitDataLoading() {
        super.onInitDataLoading()
        // Runs in a coroutine, so the screen does not wait for the client id or the analytics
        // call.
        coroutineRunner.launch {
            deliAnalytics.track(welcomeEvents.create(clientIdProvider.getClientId()))
        }
    }

    override fun onCleared() {
        super.onCleared()
        updateTimer?.dispose()
    }

    fun getState(): MutableLiveData<WelcomeState> = state

    fun getEvents(): SingleLiveEvent<WelcomeEvent> = events

    override fun onViewResumed() {
        super.onViewResumed()
        // The combined subscription must exist before initialize starts emitting routes and update
        // results.
        initSubscription()
        initialize()
    }

    private fun loadFaqCache() {
        // Caches the FAQ for the stored language, chained after the config load; nothing in this
        // chain touches state or events.
        addSubscription(
            configInteractor.loadConfig()
                .c(Completable.h { faqCacheInteractor.cacheFaq(appValuesStorage.getLanguage()).t() })
                .z(schedulers.computation())
                .v()
        )
    }

    private fun observeUserStatus() {
        // Each emitted status goes through a lambda that also builds the push-token request from
        // buildNotificationRequest before onNext sees it.
        addSubscription(getUserStatusInteractor
            .getUserStatus()
            .M { buildNotificationRequest().t().d(Observable.a0(it)) }
            .w0(schedulers.computation())
            .f0(schedulers.io())
            .subscribeBy(
                onError = {
                    state.o(state.value?.copy(isLoading = false))
                    showError(it)
                },
                onNext = {
                    if (it != UserStatus.UNAUTHORIZED) {
                        // Every status except UNAUTHORIZED counts as authorized here, including
                        // NEED_REGISTRATION and DENY.
                        notificationInteractor.onUserAuthorized()
                    }
                    routeByStatus(it)
                }
            )
        )
    }

    private fun checkForUpdate() {
        // The result goes to checkUpdateSubject rather than being acted on here, so that it can be
        // paired with the route.
        addSubscription(
            checkUpdateAppInteractor.checkUpdate()
                .G(schedulers.computation())
                .y(schedulers.io())
                .j { _, _ ->
                    updateTimer?.dispose()
                }
                .E(
                    { checkUpdateSubject.onNext(it) },
                    {
                        Logger.log("error checkUpdate: $it")
                        // A failed check is treated as no update, so the user is still routed.
                        checkUpdateSubject.onNext(AppUpdateInfo(UpdateType.WITHOUT_UPDATE))
                    }
                )
        )
    }

    private fun initSubscription() {
        // Each screen resume replaces this subscription, so routing waits until both a route and
        // an update result have arrived, and then the two are handled together.
        combinedSubscription?.dispose()
        addSubscription(
            Observable.E0(routeSubject, checkUpdateSubject, StateCombiner)
                .w0(schedulers.computation())
                .f0(schedulers.io())
                .s0(
                    { (forceEvent, updateCheck) ->
                        if (checkUpdateAppInteractor.isForceUpdateRequired()) {
                            val uiData = uiDataMapper.map(updateCheck)
                            // Only the "accept" action reacts; any other dialog result does
                            // nothing.
                            fun handleClick(data: DialogResult) {
                                when (data.action) {
                                    "accept" -> forceUpdateClick(updateCheck.link?.url)
                                }
                            }
                            events.o(WelcomeEvent.ShowForceUpdate(uiData) { handleClick(it) })
                        } else {
                            // The active filter is reset before leaving for the routed
                            // destination.
                            activeFilterChanger.reset()
                            coordinator.navigate(forceEvent)
                        }
                    },
                    { Logger.logError(it) }
                ).also { combinedSubscription = it }
        )
        // Drops the timer from an earlier resume so that only one is pending.
        updateTimer?.dispose()
        // show the progress only if loading takes noticeably long
        updateTimer = initSubject
            .s(1850L, TimeUnit.MILLISECONDS)
            .f0(schedulers.io())
            .r0 { state.o(state.value?.copy(isLoading = true)) }
    }

    private fun initialize() {
        loadFaqCache()
        checkForUpdate()
        observeUserStatus()
        // Emitted last, after the three loads have started, which starts the progress delay.
        initSubject.onNext(Unit)
    }

    private fun buildNotificationRequest(): Completable {
        // Fetches the push token, then hands it to syncGalvenorUser.
        return notificationInteractor
            .getPushToken()
            .q { syncGalvenorUser(it) }
    }

    private fun syncGalvenorUser(pushToken: String): CompletableSource {
        return galvenorInteractor
            .updatePushToken(pushToken)
            .z(schedulers.computation())
    }

    private fun routeByStatus(status: UserStatus) {
        // UNAUTHORIZED and NEED_REGISTRATION both route to Authorization carrying the status; any
        // unlisted status emits no route, so nothing is paired for it.
        when (status) {
            UserStatus.UNAUTHORIZED -> emitStatusError(status)
            UserStatus.NEED_REGISTRATION -> emitStatusError(status)
            UserStatus.ACTIVE -> routeSubject.onNext(WelcomeRoute.Active)
            UserStatus.DENY -> routeSubject.onNext(WelcomeRoute.Denied)
            else -> {
                // no operation
            }
        }
    }

    private fun forceUpdateClick(actionUrl: String?) {
        // Tracking runs in a coroutine, while navigation happens at once without waiting for it.
        coroutineRunner.launch {
            analytics.track(forceUpdateEvents.create(clientIdProvider.getClientId()))
        }
        coordinator.navigate(WelcomeRoute.ForceUpdate(actionUrl))
    }

    private fun emitStatusError(status: UserStatus) {
        routeSubject.onNext(WelcomeRoute.Authorization(AuthorizationArgs(status)))
    }

    /**
     * An UnauthorizedException is routed like an UNAUTHORIZED status. Other errors show a dialog
     * whose "retry" action reruns initialize, which restarts the three loads but not
     * initSubscription.
     */
    private fun showError(throwable: Throwable) {
        Logger.logError(throwable)
        if (throwable is UnauthorizedException) {
            emitStatusError(UserStatus.UNAUTHORIZED)
        } else {
            events.o(
                WelcomeEvent.ShowError(
                    errorMapper.map(throwable)
                ) { action -> if (action == "retry") initialize() }
            )
        }
    }

    /**
     * Pairs the route with the update info so the subscriber can destructure them as (forceEvent,
     * updateCheck).
     */
    private object StateCombiner : BiFunction<WelcomeRoute, AppUpdateInfo, Pair<WelcomeRoute, AppUpdateInfo>> {
        override fun apply(o: WelcomeRoute, o2: AppUpdateInfo) = o to o2
    }
}
