/*
 * Registers the radar screens' ViewModels in a Koin module through one extension function. Each
 * local factory takes the Koin scope and the parameters passed at request time, resolves most
 * constructor arguments from the scope by their declared types, and builds some mappers, a
 * validator and an analytics sender inline. Only the host factory reads a request-time parameter;
 * the others ignore it. The host, setup and search factories each request one dependency under the
 * RadarPath type qualifier, so that definition must be available in the scope when they run.
 */
package ru.belnolor.radar.di.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import ru.belnolor.radar.data.analytics.AnalyticSender
import ru.belnolor.radar.data.interactor.RadarSetupValidator
import ru.belnolor.radar.data.mapper.RadarSetupMapper
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.radar.navigation.RadarStartParams
import ru.belnolor.radar.presentation.RadarHostViewModel
import ru.belnolor.radar.presentation.duration.RadarDurationViewModel
import ru.belnolor.radar.presentation.search.RadarSearchViewModel
import ru.belnolor.radar.presentation.search.mapper.RadarSearchUiDataMapper
import ru.belnolor.radar.presentation.setup.RadarSetupViewModel
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupDialogMapper
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupParamsUiDataMapper
import ru.belnolor.radar.presentation.setup.mapper.RadarSetupPinColorMapper
import ru.belnolor.radar.presentation.start.RadarStartViewModel
import ru.belnolor.util.android.domain.PermissionsChecker

object PresentationDependencies {

    /**
     * Returns the definition of the last registration, the duration ViewModel. The other four
     * definitions are added to the module as side effects of the same call.
     */
    fun Module.addPresentationDependencies(): KoinDefinition<RadarDurationViewModel> {
        // component1 reads the first value passed when the ViewModel is requested, so callers must
        // pass a RadarStartParams as that first parameter.
        fun makeRadarHostViewModel(scope: Scope, params: ParametersHolder) = RadarHostViewModel(
            params.component1<RadarStartParams>(),
            scope.get(qualifier = qualifier<RadarPath>()),
            scope.get(),
            scope.get(),
        )

        // Each unqualified scope.get() takes its type from the constructor parameter at its
        // position, so this argument list must stay aligned with the RadarSetupViewModel
        // constructor. The mappers and the validator built here are new objects for every
        // ViewModel instance rather than shared through the scope.
        fun makeRadarSetupViewModel(scope: Scope, params: ParametersHolder) = RadarSetupViewModel(
            scope.get(),
            RadarSetupParamsUiDataMapper(
                scope.get(),
                scope.get(),
                scope.get(),
            ),
            RadarSetupPinColorMapper(scope.get()),
            RadarSetupDialogMapper(scope.get()),
            run {
                // The permissions checker is resolved before the other validator dependencies
                val permissionsChecker: PermissionsChecker = scope.get()
                RadarSetupValidator(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    permissionsChecker,
                    scope.get()
                )
            },
            scope.get(),
            scope.get(),
            scope.get(qualifier = qualifier<RadarPath>()),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            RadarSetupMapper(scope.get()),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )

        // The search mapper and AnalyticSender are constructed per ViewModel. Scope-resolved
        // arguments keep whatever lifetime their own definitions give them.
        fun makeRadarSearchViewModel(scope: Scope, params: ParametersHolder) = RadarSearchViewModel(
            scope.get(),
            scope.get(),
            RadarSearchUiDataMapper(
                scope.get(),
                scope.get(),
                scope.get(),
            ),
            scope.get(qualifier = qualifier<RadarPath>()),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            AnalyticSender(
                scope.get(),
                scope.get(),
            ),
            scope.get(),
            scope.get(),
            scope.get(),
        )

        fun makeRadarStartViewModel(scope: Scope, params: ParametersHolder) = RadarStartViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )

        fun makeRadarDurationViewModel(scope: Scope, params: ParametersHolder) = RadarDurationViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
        )

        // Each viewModel block runs with the Koin scope as its receiver, and that receiver is
        // handed to the factory as its scope.
        viewModel { params -> makeRadarHostViewModel(this, params) }
        viewModel { params -> makeRadarSetupViewModel(this, params) }
        viewModel { params -> makeRadarSearchViewModel(this, params) }
        viewModel { params -> makeRadarStartViewModel(this, params) }
        return viewModel { params -> makeRadarDurationViewModel(this, params) }
    }
}
