/*
 * Builds the Koin module for the radar search screen. radarSearchModule creates the module, and
 * registerSearchDefinitions fills it with a singleton RadarSearchUiDataMapper and a factory for
 * RadarSearchViewModel. Each definition hands its scope to a create function, which resolves the
 * constructor arguments with get. Every type listed there must be declared in some loaded module
 * before the first lookup.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.radar.data.analytics.AnalyticSender
import ru.belnolor.radar.di.dependencies.presentation.module.RadarSearchModule
import ru.belnolor.radar.domain.interactor.RadarStatusObserver
import ru.belnolor.radar.domain.interactor.api.RadarInteractor
import ru.belnolor.radar.presentation.search.RadarSearchViewModel
import ru.belnolor.radar.presentation.search.mapper.RadarSearchUiDataMapper
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

/**
 * Returns a new Module on each call, because radarSearchModule builds one afresh instead of
 * caching it.
 */
public fun RadarSearchModule.getRadarSearchModule(): Module = radarSearchModule()

/**
 * With createdAtStart = false, nothing is built when Koin starts; each instance is created on its
 * first lookup.
 */
public fun radarSearchModule(): Module = module(createdAtStart = false) {
    registerSearchDefinitions(module = this)
}

private fun registerSearchDefinitions(module: Module) {
    // Built once on first request, then shared by every later lookup, including every view model
    // created below.
    module.single { parameters ->
        createUiDataMapper(this, parameters)
    }

    module.factory { parameters ->
        createSearchViewModel(this, parameters)
    } bind BaseViewModel::class
}

private fun createUiDataMapper(_scope: Scope, `_$params`: ParametersHolder) = RadarSearchUiDataMapper (
				`_scope`.get<ResourceManager>(),
				`_scope`.get<TimeMapper>(),
				`_scope`.get<GetUserTimeInteractor>())

/**
 * Argument order follows RadarSearchViewModel's constructor. The Coordinator is resolved by both
 * type and the string qualifier, so it must have been declared with that exact qualifier text or
 * get throws.
 */
private fun createSearchViewModel(_scope: Scope, `_$params`: ParametersHolder) = RadarSearchViewModel (
				`_scope`.get<RadarInteractor>(),
				`_scope`.get<RadarStatusObserver>(),
				`_scope`.get<RadarSearchUiDataMapper>(),
				`_scope`.get<Coordinator<ru.belnolor.radar.navigation.RadarPath>>(qualifier = StringQualifier("ru.belnolor.radar.navigation.RadarPath")),
				`_scope`.get<AddressInfoInteractor>(),
				`_scope`.get<IsUserB2bStatusInteractor>(),
				`_scope`.get<CarsMapActionsPublisher>(),
				`_scope`.get<ErrorUiMapper>(),
				`_scope`.get<AnalyticSender>(),
				`_scope`.get<CarsMapCameraObserver>(),
				`_scope`.get<DispatchersProvider>(),
				`_scope`.get<ToastNotificationUiMapper>(),
				`_scope`.get<ToastManager>())
