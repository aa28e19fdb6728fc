/*
 * Converts three kinds of VaccineCertAction into the matching VaccineCertPath, wrapping the start
 * parameters of the QR scanner, input field or web viewer feature. The resulting paths are the
 * ones the router dispatches to a starter or to the web view activity. The view model receives its
 * own instance from PresentationDependencies. The mapper holds no state, so its methods can be
 * called in any order and as often as needed.
 */
package ru.belnolor.vaccine_cert.navigation.mapper

import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertAction
import ru.belnolor.vaccine_cert.navigation.VaccineCertPath
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

internal class NavigationMapper {

    fun mapToQrScan(
        action: VaccineCertAction.Scan
    ): VaccineCertPath.QrScan {
        // The action's id and title carry over as they are, and its subtitle becomes the scanner's
        // message.
        return VaccineCertPath.QrScan(
            data = QrScannerStartParams(
                id = action.id,
                title = action.title,
                message = action.subtitle,
            )
        )
    }

    /**
     * This maps the action's subtitle onto the field's description, inputData onto its hint and the
     * positive button's name onto its action.
     */
    fun mapToFieldInput(
        action: VaccineCertAction.Input
    ): VaccineCertPath.FieldInput {
        return VaccineCertPath.FieldInput(
            data = InputFieldStartParams(
                id = action.id,
                title = action.title,
                description = action.subtitle,
                hint = action.inputData,
                action = action.positiveButton
            )
        )
    }

    fun mapToUrl(
        action: VaccineCertAction.Switch
    ): VaccineCertPath.Url {
        // The action's title is reused as the web view's title, and its link is wrapped as URL
        // content.
        return VaccineCertPath.Url(
            DeliWebViewStartParams(
                title = action.title,
                content = DeliWebViewContent.Url(action.link)
            )
        )
    }
}
