/*
 * Turns each VaccineCertPath into a screen launch using the held context. QR scan and field input
 * paths are handed to their starters, and URL paths open the web view activity. Each branch passes
 * the path's payload through unchanged, and the class keeps no other state.
 */
package ru.belnolor.vaccine_cert.navigation

import android.content.Context
import ru.belnolor.vaccine_cert.navigation.starter.InputFieldFromVaccineCertStarter
import ru.belnolor.vaccine_cert.navigation.starter.QrScannerFromVaccineCertStarter
import ru.belnolor.web_viewer.ui.DeliWebViewActivity

internal class VaccineCertRouterImpl(
    private val context: Context,
    private val qrScannerStarter: QrScannerFromVaccineCertStarter,
    private val inputFieldStarter: InputFieldFromVaccineCertStarter,
) : VaccineCertRouter {

    override fun accept(data: VaccineCertPath) {
        when (data) {
            is VaccineCertPath.QrScan -> qrScannerStarter.start(context, data.data)

            is VaccineCertPath.FieldInput -> inputFieldStarter.start(context, data.data)

            is VaccineCertPath.Url -> DeliWebViewActivity.start(context, data.data)

        }
    }
}
