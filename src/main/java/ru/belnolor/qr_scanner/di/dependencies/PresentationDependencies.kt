/*
 * Registers the QR scanner view model in a Koin module. Its start params come from a parameter
 * passed to the definition, and its permissions checker, result publisher and coroutine runner are
 * resolved from the container.
 */
package ru.belnolor.qr_scanner.di.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultPublisher
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams
import ru.belnolor.qr_scanner.presentation.QrScannerViewModel

internal object PresentationDependencies {

    /**
     * The destructured QrScannerStartParams must be supplied when the view model is requested.
     */
    fun declareViewModel(module: Module): KoinDefinition<QrScannerViewModel> =
        module.viewModel { (arg: QrScannerStartParams) ->
            QrScannerViewModel(
                startParams = arg,
                permissionsChecker = get(),
                resultPublisher = get<QrScannerResultPublisher>(),
                coroutineRunner = get()
            )
        }
}
