/*
 * Koin module that builds a new InsuranceViewModel on each resolution from the start parameters
 * supplied by the caller. The repository, the DTO mapper, the UI data mapper and the flow mapper
 * are created inline rather than registered. As a result, each view model gets its own copies, and
 * nothing else can resolve them. Their collaborators, such as header, module and button mappers
 * and Gson, come from other modules.
 */
package ru.belnolor.insurance.di

import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create
import ru.belnolor.insurance.data.mapper.InsurancesDtoMapper
import ru.belnolor.insurance.data.repo.InsurancesRepo
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.insurance.presentation.InsuranceViewModel
import ru.belnolor.insurance.presentation.mapper.InsuranceFlowMapper
import ru.belnolor.insurance.presentation.mapper.InsuranceUiDataMapper

object InsuranceFeatureModule {

    fun createModule(): Module {
        return module {
            // Callers must pass InsuranceStartParams as a parameter when resolving, because the
            // lambda destructures it as its first argument.
            factory { (params: InsuranceStartParams) ->
                InsuranceViewModel(
                    params = params,
                    uiDataMapper = InsuranceUiDataMapper(
                        resourceManager = get(),
                        actionButtonUiBlockMapper = get(),
                        commonUiBlockMapper = get(),
                        toolbarUiDataMapper = get()
                    ),
                    repo = InsurancesRepo(
                        api = get<Retrofit>().create(),
                        dtoMapper = InsurancesDtoMapper(
                            headerMapper = get(),
                            moduleMapper = get(),
                            buttonMapper = get()
                        )
                    ),
                    worker = get(),
                    errorUiMapper = get(),
                    flowMapper = InsuranceFlowMapper(
                        gson = get(),
                        moduleDtoMapper = get(),
                        headerDtoMapper = get(),
                        buttonDtoMapper = get()
                    ),
                    selectionPublisher = get(),
                    commonActionProcessor = get(),
                    coroutineRunner = get(),
                    selectActionPublisher = get()
                )
            }
        }
    }
}
