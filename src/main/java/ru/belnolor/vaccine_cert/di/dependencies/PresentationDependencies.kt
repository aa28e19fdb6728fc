/*
 * Builds the vaccine certificate view model from Koin. Its start params come from the caller's
 * injection parameters, and the coordinator is fetched with the same VaccineCertPath type
 * qualifier used in NavigationDependencies. The UI data mapper and navigation mapper are
 * constructed directly rather than resolved, while the publisher, observers, action processor and
 * coroutine helpers come from the scope.
 */
package ru.belnolor.vaccine_cert.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultObserver
import ru.belnolor.vaccine_cert.domain.interactor.VaccineCertStatusPublisher
import ru.belnolor.vaccine_cert.navigation.VaccineCertPath
import ru.belnolor.vaccine_cert.navigation.VaccineCertStartParams
import ru.belnolor.vaccine_cert.navigation.mapper.NavigationMapper
import ru.belnolor.vaccine_cert.presentation.VaccineCertViewModel
import ru.belnolor.vaccine_cert.presentation.mapper.VaccineCertUiDataMapper

internal object PresentationDependencies {

    fun Module.declareViewModel(): KoinDefinition<VaccineCertViewModel> {
        // A factory rather than a single, so every resolution builds a new view model with its own
        // start params.
        return factory { params -> createViewModel(params) }
    }

    private fun Scope.createViewModel(params: ParametersHolder): VaccineCertViewModel {
        // The caller must supply a VaccineCertStartParams as the first injection parameter,
        // because component1 reads it by position and type.
        return VaccineCertViewModel(
            startParams = params.component1<VaccineCertStartParams>(),
            statusPublisher = get<VaccineCertStatusPublisher>(),
            uiDataMapper = VaccineCertUiDataMapper(resourceManager = get()),
            coordinator = get(qualifier = TypeQualifier(VaccineCertPath::class)),
            qrScannerResultObserver = get<QrScannerResultObserver>(),
            inputFieldResultObserver = get<InputFieldResultObserver>(),
            navigationMapper = NavigationMapper(),
            commonActionProcessor = get<CommonActionProcessor>(),
            dispatchersProvider = get(),
            coroutineRunner = get()
        )
    }
}
