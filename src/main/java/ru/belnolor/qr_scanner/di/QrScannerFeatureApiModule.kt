/*
 * A Koin module that binds one shared QrScannerResultInteractor to both observer and publisher
 * interfaces, so published scan results reach every observer.
 */
package ru.belnolor.qr_scanner.di

import org.koin.core.module.Module
import ru.belnolor.qr_scanner.data.interactor.QrScannerResultInteractor
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultObserver
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultPublisher

object QrScannerFeatureApiModule {

    /**
     * The getter builds a new Module each time it is read.
     */
    val module: Module
        get() = org.koin.dsl.module {
            single {
                QrScannerResultInteractor()
            }
            factory<QrScannerResultObserver> {
                // Declared as a factory, but it resolves the single, so each lookup returns the
                // same instance.
                this.get<QrScannerResultInteractor>()
            }
            factory<QrScannerResultPublisher> {
                this.get<QrScannerResultInteractor>()
            }
        }
}
