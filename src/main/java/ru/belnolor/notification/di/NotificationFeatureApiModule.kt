/*
 * Builds the Koin module of the notification feature. createFeatureModule fills a module DSL block
 * through declareDefinitions, which registers each dependency either as a single (one shared
 * instance per container) or as a factory (a new instance per request) and leaves construction to
 * a private creator. The creators pull their collaborators from the same Scope with get, so the
 * graph is wired by type: for example PushTokenSyncPublisher needs NotificationTokenInteractor,
 * which in turn needs PushTokenRepo. NotificationRepo and PushHandlerDelegate wrap one dependency
 * each in a Kotlin lazy, so that dependency is resolved only when first used.
 */
package ru.belnolor.notification.di

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.deli_notifications.data.mapper.NotificationMapper
import ru.belnolor.deli_notifications.presentation.NotificationShower
import ru.belnolor.deli_notifications.ui.PushNotification
import ru.belnolor.notification.R
import ru.belnolor.notification.data.api.NotificationApi
import ru.belnolor.notification.data.interactor.NotificationTokenInteractorImpl
import ru.belnolor.notification.data.interactor.NotificationsInteractor
import ru.belnolor.notification.data.interactor.PushHandlerDelegate
import ru.belnolor.notification.data.interactor.PushInfoInteractorImpl
import ru.belnolor.notification.data.interactor.PushTokenSyncInteractorImpl
import ru.belnolor.notification.data.repo.NotificationRepoImpl
import ru.belnolor.notification.data.repo.PushTokenRepoImpl
import ru.belnolor.notification.domain.interactor.NotificationTokenInteractor
import ru.belnolor.notification.domain.interactor.NotificationsObserver
import ru.belnolor.notification.domain.interactor.NotificationsPublisher
import ru.belnolor.notification.domain.interactor.PushInfoInteractor
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.notification.domain.repo.NotificationRepo
import ru.belnolor.notification.domain.repo.PushTokenRepo
import ru.belnolor.notification.ui.PushNotificationImpl

object NotificationFeatureApiModule {

    /**
     * The activity class is captured by the module, and only the NotificationShower factory
     * receives it, on every creation.
     */
    fun createFeatureModule(targetActivityClass: Class<*>) = module {
        declareDefinitions(
            targetActivityClass = targetActivityClass,
            module = this
        )
    }

    private fun declareDefinitions(targetActivityClass: Class<*>, module: Module) {
        with(module) {
            // Singleton: the Retrofit service proxy is created once and shared by every
            // NotificationRepoImpl through their lazies.
            single {
                createNotificationApi(
                    scope = this,
                    params = it
                )
            }

            // The one interactor instance is also exposed as NotificationsObserver and
            // NotificationsPublisher, so publishers and observers share a single flow.
            single {
                createNotificationsInteractor(
                    scope = this,
                    params = it
                )
            } binds arrayOf(NotificationsObserver::class, NotificationsPublisher::class)

            // Factory: the system service is looked up from the application context on each
            // request.
            factory {
                createNotificationManager(
                    scope = this,
                    params = it
                )
            }

            factory {
                createNotificationShower(
                    targetActivityClass = targetActivityClass,
                    scope = this,
                    params = it
                )
            }

            factory {
                createNotificationMapper(
                    scope = this,
                    params = it
                )
            }

            single {
                createPushInfoInteractor(
                    scope = this,
                    params = it
                )
            }

            single {
                createPushHandlerDelegate(
                    scope = this,
                    params = it
                )
            }

            // Factory: each request yields a new PushTokenRepoImpl, but all of them use the same
            // preference key in the container's SharedPreferences, so the stored token is still
            // shared.
            factory {
                createPushTokenRepo(
                    scope = this,
                    params = it
                )
            }

            single {
                createPushNotification(
                    scope = this,
                    params = it
                )
            }

            single {
                createNotificationTokenInteractor(
                    scope = this,
                    params = it
                )
            }

            // Registered under the PushTokenSyncPublisher type only, because that is the declared
            // return type of its creator.
            single {
                createPushTokenSyncPublisher(
                    scope = this,
                    params = it
                )
            }
            factory {
                createNotificationRepo(
                    scope = this,
                    params = it
                )
            }
        }
    }

    /**
     * Requires a Retrofit binding in the container; like every creator here, it does not read the
     * params argument.
     */
    private fun createNotificationApi(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): NotificationApi =
        scope.get<Retrofit>().create(NotificationApi::class.java)

    /**
     * With replay = 0, new collectors see only later events, and an emission with no collectors is
     * dropped; the very large extra buffer keeps emitters from suspending while slow collectors
     * lag.
     */
    private fun createNotificationsInteractor(
        @Suppress("UNUSED_PARAMETER") scope: Scope,
        @Suppress("UNUSED_PARAMETER") params: ParametersHolder
    ): NotificationsInteractor = NotificationsInteractor(
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = Integer.MAX_VALUE
        )
    )

    private fun createNotificationManager(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder): NotificationManager =
        scope.androidApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Icon, color, channel id and app name come from this module's resources; NotificationManager
     * resolves the factory above, so each shower gets a fresh lookup.
     */
    private fun createNotificationShower(
        targetActivityClass: Class<*>,
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") params: ParametersHolder
    ): NotificationShower = NotificationShower(
        context = scope.androidApplication(),
        icon = R.drawable.a,
        color = R.color.a,
        channelId = scope.get<Context>().getString(R.string.a),
        appName = scope.get<Context>().getString(R.string.b),
        targetActivityClass = targetActivityClass,
        notificationManager = scope.get()
    )

    /**
     * The gson argument is resolved from the container by its parameter type.
     */
    private fun createNotificationMapper(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") params: ParametersHolder
    ): NotificationMapper = NotificationMapper(
        gson = scope.get()
    )

    /**
     * The deeplinkParser is resolved by type when this singleton is first created.
     */
    private fun createPushInfoInteractor(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") params: ParametersHolder
    ): PushInfoInteractor = PushInfoInteractorImpl(
        deeplinkParser = scope.get()
    )

    /**
     * GalvenorInteractor is resolved on the first read of the lazy, not when this singleton is
     * built; pushInfoInteractor and analytics are resolved immediately.
     */
    private fun createPushHandlerDelegate(scope: Scope, @Suppress("UNUSED_PARAMETER") params: ParametersHolder) = PushHandlerDelegate(
        pushInfoInteractor = scope.get(),
        lazyGalvenorInteractor = lazy { createGalvenorInteractor(scope) },
        analytics = scope.get()
    )

    private fun createGalvenorInteractor(scope: Scope) = scope.get<GalvenorInteractor>()

    private fun createPushTokenRepo(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") params: ParametersHolder
    ): PushTokenRepo = PushTokenRepoImpl(
        prefs = scope.get<SharedPreferences>()
    )

    /**
     * Unlike the push handler delegate, this singleton resolves GalvenorInteractor eagerly when it
     * is created.
     */
    private fun createPushNotification(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") params: ParametersHolder
    ): PushNotification = PushNotificationImpl(
        galvenorInteractor = scope.get(),
        notificationShower = scope.get(),
        notificationMapper = scope.get()
    )

    /**
     * tokenRepo resolves the PushTokenRepo factory, so this singleton keeps its own repo instance
     * for its whole life.
     */
    private fun createNotificationTokenInteractor(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") params: ParametersHolder
    ): NotificationTokenInteractor = NotificationTokenInteractorImpl(
        pushProvider = scope.get(),
        tokenRepo = scope.get()
    )

    /**
     * Resolves all seven collaborators at once; only notificationTokenInteractor and
     * notificationRepo are declared in this module, and Koin throws if any other binding is
     * absent.
     */
    private fun createPushTokenSyncPublisher(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") params: ParametersHolder
    ): PushTokenSyncPublisher = PushTokenSyncInteractorImpl(
        notificationTokenInteractor = scope.get(),
        notificationRepo = scope.get(),
        tokenProvider = scope.get(),
        galvenorInteractor = scope.get(),
        appsFlyerAnalytics = scope.get(),
        dispatchersProvider = scope.get(),
        coroutineRunner = scope.get()
    )

    /**
     * The API sits in a lazy over the captured scope, so creating the repo does not touch Retrofit
     * until registerToken runs.
     */
    private fun createNotificationRepo(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") params: ParametersHolder
    ): NotificationRepo = NotificationRepoImpl(
        apiLazy = lazy { provideNotificationApi(scope) },
        platformProvider = scope.get()
    )

    /**
     * Returns the NotificationApi singleton declared at the top of the module.
     */
    private fun provideNotificationApi(scope: Scope) = scope.get<NotificationApi>()
}
