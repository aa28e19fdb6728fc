package ru.belnolor.vaccine_cert.navigation

import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/**
 * Destinations VaccineCertRouterImpl can handle: the certificate's QR scan, a field to type it in,
 * or a page to open.
 */
sealed class VaccineCertPath {
    data class QrScan(val data: QrScannerStartParams) : VaccineCertPath()
    data class FieldInput(val data: InputFieldStartParams) : VaccineCertPath()
    data class Url(val data: DeliWebViewStartParams) : VaccineCertPath()
}
