package ru.belnolor.vaccine_cert.navigation.starter

import android.content.Context
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams

/**
 * Запускает сканер QR-кода из сертификата вакцинации
 */
interface QrScannerFromVaccineCertStarter {

    /**
     * Opens the QR scanner for one certificate field.
     */
    fun start(context: Context, params: QrScannerStartParams)
}
