/*
 * Builds a Koin module for a single details screen, with the start params captured into its view
 * model. It declares a network stack under the details qualifier, plus a serializer module for UI
 * blocks that the network stack pulls in under that qualifier. The mappers are factories, so each
 * lookup creates a new instance. The view model gets the mappers, the action publisher and the
 * rest from the container.
 */
package ru.belnolor.details.di

import kotlinx.serialization.modules.SerializersModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.components.data.serializer.uiblock.createModule as createUiBlockSerializerModule
import ru.belnolor.details.data.mapper.DetailsDataMapper
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.details.presentation.DetailsViewModel
import ru.belnolor.details.presentation.mapper.DetailsUiDataMapper
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

object DetailsFeatureModule {

    fun createModule(params: DetailsStartParams): Module {
        return module {
            // One qualifier keys both the network declarations and the serializer module, so
            // lookups here resolve from the same set.
            val qualifier = NetworkQualifiers.detailsQualifier
            NetworkDependencies.declareFullNetworkModule(
                this,
                qualifier,
                additionalModule = { get<SerializersModule>(qualifier) },
            )

            // UI-block serialization gets the qualified Gson together with the module, action and
            // button DTO mappers.
            single<SerializersModule>(qualifier) {
                createUiBlockSerializerModule(
                    gson = get(qualifier),
                    moduleDtoMapper = get(),
                    actionDtoMapper = get(),
                    buttonDtoMapper = get(),
                )
            }

            factory {
                DetailsUiDataMapper(
                    headerMapper = get(),
                    blockMapper = get(),
                    actionButtonMapper = get(),
                    moduleMapper = get(),
                )
            }

            factory {
                // Gson and Json come from the details qualifier, so the mapper decodes with the
                // same qualified instances.
                DetailsDataMapper(
                    gson = get(qualifier),
                    json = get(qualifier),
                    detailsDtoMapper = get(),
                    moduleDtoMapper = get(),
                    buttonDtoMapper = get(),
                    analyticsEventsMapper = get(),
                )
            }

            viewModel {
                // The params passed to createModule go straight to the view model rather than
                // through a lookup.
                DetailsViewModel(
                    coroutineRunner = get(),
                    params = params,
                    uiDataMapper = get(),
                    dataMapper = get(),
                    actionPublisher = get(),
                    actionProcessor = get(),
                    analyticsSender = get(),
                )
            }
        }
    }
}
