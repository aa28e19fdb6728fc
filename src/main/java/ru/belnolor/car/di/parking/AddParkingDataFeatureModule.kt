/*
 * Registers with Koin the objects the add-parking-data screen needs: one shared text input payload
 * manager, plus fresh mappers and a fresh view model per request. Every constructor argument is
 * pulled from the container with get() only when its definition is resolved. So the definitions
 * can be declared in any order, but the modules that provide those types must be loaded by then.
 */
package ru.belnolor.car.di.parking

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.car.presentation.parking.AddParkingDataViewModel
import ru.belnolor.car.presentation.parking.mapper.AddParkingDataMapper
import ru.belnolor.car.presentation.parking.mapper.AddParkingDataUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager

/**
 * Объявление зависимостей для экрана add data parking
 */
internal object AddParkingDataFeatureModule {

    fun createModule() = module {
        declareDefinitions()
    }

    /**
     * Объявление зависимостей для экрана
     */
    private fun Module.declareDefinitions() {
        // Declared as single, so the manager is built on the first request and then shared; the
        // savedStateHandle it captures is whichever one the container returns at that moment.
        single { createTextInputPayloadManager() }

        factory { createAddParkingDataUiDataMapper() }

        // The caller must pass the screen params as the first parameter when asking for the view
        // model; they reach the constructor through component1().
        factory { createAddParkingDataViewModel(params = it) }

        factory { createAddParkingDataMapper() }
    }

    /**
     * Создание TextInputPayloadManager
     */
    private fun Scope.createTextInputPayloadManager(): TextInputPayloadManager {
        // savedStateHandle is resolved from the container rather than declared here.
        return TextInputPayloadManager(
            savedStateHandle = get()
        )
    }

    /**
     * Создание AddParkingDataUiDataMapper
     */
    private fun Scope.createAddParkingDataUiDataMapper(): AddParkingDataUiDataMapper {
        return AddParkingDataUiDataMapper(
            commonUiBlockMapper = get(),
            actionButtonUiBlockMapper = get(),
            textInputUiDataMapper = get(),
        )
    }

    /**
     * Создание AddParkingDataViewModel
     */
    private fun Scope.createAddParkingDataViewModel(params: ParametersHolder): AddParkingDataViewModel {
        return AddParkingDataViewModel(
            params = params.component1(),
            coroutineRunner = get(),
            uiDataMapper = get(),
            rentInteractor = get(),
            textInputPayloadManager = get(),
            rentStopActionPublisher = get(),
            resourceManager = get(),
            rentStopFlowDataPublisher = get(),
            commonActionProcessor = get(),
            mapper = get(),
        )
    }

    /**
     * Создание AddParkingDataMapper
     */
    private fun Scope.createAddParkingDataMapper(): AddParkingDataMapper {
        return AddParkingDataMapper(
            serializer = get(),
            parkingDtoMapper = get(),
        )
    }
}
