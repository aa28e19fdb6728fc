/*
 * Builds the Koin module for the radar setup screen. registerSetupDefinitions registers three
 * singleton mappers and a factory for RadarSetupViewModel, which is also bound as BaseViewModel.
 * Each definition delegates to a create function that pulls constructor arguments out of the
 * requesting scope. The mappers are created once on first lookup and then reused by every view
 * model, while each view model lookup builds a fresh instance. Nothing is resolved at
 * registration; the whole dependency chain is walked lazily when a view model is first requested.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsMapLocationStateObserver
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.radar.data.interactor.RadarSetupValidator
import ru.belnolor.radar.data.mapper.RadarSetupMapper
import ru.belnolor.radar.di.dependencies.presentation.module.RadarSetupModule
import ru.belnolor.radar.domain.analytics.RadarEvents
import ru.belnolor.radar.domain.interactor.RadarDurationChangeObserver
import ru.belnolor.radar.domain.interactor.RadarSetupInteractor
import ru.belnolor.radar.domain.interactor.RadarStartDateChangeObserver
import ru.belnolor.radar.domain.interactor.api.RadarInteractor
import ru.belnolor.radar.presentation.setup.RadarSetupViewModel
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupDialogMapper
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupParamsUiDataMapper
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupPinColorMapper
import ru.belnolor.settings.domain.analytics.NotificationSettingsEvents
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

/**
 * Delegates to radarSetupModule, so each call yields a new, separate Module.
 */
public fun RadarSetupModule.getRadarSetupModule(): Module = radarSetupModule()

/**
 * createdAtStart = false keeps the singletons below from being built at Koin start; they appear
 * only when first resolved.
 */
public fun radarSetupModule(): Module = module(createdAtStart = false) {
    registerSetupDefinitions(module = this)
}

private fun registerSetupDefinitions(module: Module) {
    module.single { parameters ->
        createSetupParamsUiDataMapper(this, parameters)
    }

    // RadarSetupPinColorMapper and the dialog mapper below each need only ResourceManager. Like
    // the first mapper, each is a single shared instance.
    module.single { parameters ->
        createPinColorMapper(this, parameters)
    }

    module.single { parameters ->
        createDialogMapper(this, parameters)
    }

    // A factory, not a single: two lookups give two view model instances, each with its own state.
    // bind also makes the definition reachable by the BaseViewModel type.
    module.factory { parameters ->
        createSetupViewModel(this, parameters)
    } bind BaseViewModel::class
}

private fun createSetupParamsUiDataMapper(_scope: Scope, `_$params`: ParametersHolder) = RadarSetupParamsUiDataMapper (
				`_scope`.get<ResourceManager>(),
				`_scope`.get<TimeMapper>(),
				`_scope`.get<GetUserTimeInteractor>())

private fun createPinColorMapper(_scope: Scope, `_$params`: ParametersHolder) = RadarSetupPinColorMapper (
				`_scope`.get<ResourceManager>())

private fun createDialogMapper(_scope: Scope, `_$params`: ParametersHolder) = RadarSetupDialogMapper (
				`_scope`.get<ResourceManager>())

/**
 * Resolves 25 dependencies in constructor order, and if any one has no definition, get throws and
 * no view model is built. The three setup mappers come from the singletons above, so all view
 * models share them. The Coordinator lookup needs the RadarPath string qualifier to match the one
 * it was declared with.
 */
private fun createSetupViewModel(_scope: Scope, `_$params`: ParametersHolder) = RadarSetupViewModel (
				`_scope`.get<RadarSetupInteractor>(),
				`_scope`.get<RadarSetupParamsUiDataMapper>(),
				`_scope`.get<RadarSetupPinColorMapper>(),
				`_scope`.get<RadarSetupDialogMapper>(),
				`_scope`.get<RadarSetupValidator>(),
				`_scope`.get<GeoZonesInteractor>(),
				`_scope`.get<ErrorUiMapper>(),
				`_scope`.get<Coordinator<ru.belnolor.radar.navigation.RadarPath>>(qualifier = StringQualifier("ru.belnolor.radar.navigation.RadarPath")),
				`_scope`.get<RadarInteractor>(),
				`_scope`.get<Analytics>(),
				`_scope`.get<RadarEvents>(),
				`_scope`.get<NotificationSettingsEvents>(),
				`_scope`.get<RadarStartDateChangeObserver>(),
				`_scope`.get<RadarDurationChangeObserver>(),
				`_scope`.get<RadarSetupMapper>(),
				`_scope`.get<UserLocationInteractor>(),
				`_scope`.get<CommonDialogsUiMapper>(),
				`_scope`.get<CarsMapCameraObserver>(),
				`_scope`.get<CarsMapLocationStateObserver>(),
				`_scope`.get<CarsMapActionsPublisher>(),
				`_scope`.get<PermissionsChecker>(),
				`_scope`.get<DispatchersProvider>(),
				`_scope`.get<ToastNotificationUiMapper>(),
				`_scope`.get<ToastManager>(),
				`_scope`.get<CoroutineRunner>())
