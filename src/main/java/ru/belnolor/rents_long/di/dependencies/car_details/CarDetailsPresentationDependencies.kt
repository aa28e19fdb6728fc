/*
 * Registers the car details screen's presentation graph in a Koin module: three shared mappers, a
 * handler built fresh on each request, and a view model that receives screen data at creation
 * time. Callers run inject inside a module block and get back the view model definition.
 */
package ru.belnolor.rents_long.di.dependencies.car_details

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.domain.entity.CarDetailsScreenData
import ru.belnolor.rents_long.presentation.car_details.CarDetailsUiHandler
import ru.belnolor.rents_long.presentation.car_details.CarDetailsViewModel
import ru.belnolor.rents_long.presentation.car_details.mapper.CarDetailsCommandMapper
import ru.belnolor.rents_long.presentation.car_details.mapper.CarDetailsUiMapper
import ru.belnolor.rents_long.presentation.car_details.mapper.CarOptionsUiMapper
import ru.belnolor.rents_long_api.domain.interactor.CarDetailsInteractor
import ru.belnolor.util.domain.ResourceManager

object CarDetailsPresentationDependencies {

    fun Module.inject(): KoinDefinition<CarDetailsViewModel> {
        // Koin resolves singles lazily on first use, so this mapper can be declared before
        // CarOptionsUiMapper, which it depends on.
        single {
            CarDetailsCommandMapper(get<CarOptionsUiMapper>(), get<ResourceManager>())
        }

        single {
            // All five arguments are resolved by inferred constructor type, so each must be
            // registered somewhere in the graph.
            CarDetailsUiMapper(get(), get(), get(), get(), get())
        }

        single {
            CarOptionsUiMapper()
        }

        // A factory gives each view model its own handler, while the mappers are shared.
        factory {
            CarDetailsUiHandler(get<CarDetailsUiMapper>(), get<CarDetailsCommandMapper>())
        }

        // The caller must supply CarDetailsScreenData through parametersOf, or resolution fails.
        return viewModel { params ->
            CarDetailsViewModel(
                params.get<CarDetailsScreenData>(),
                get<CarDetailsUiHandler>(),
                get<CarDetailsInteractor>(),
                get<AnalyticsSender>(),
                get<ToastManager>(),
                get(),
                get(),
            )
        }
    }
}
