package ru.belnolor.fix.presentation.map

import ru.belnolor.address.presentation.select.compose.MapSelectAddressCommands
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * One-shot commands of the fixed price map on top of the address map's own; FixTariffMapScreen
 * turns them into screen actions, dialogs, the notification permission request and sheets.
 */
internal sealed interface FixTariffMapCommands : MapSelectAddressCommands {

    data object OpenAppSettings : FixTariffMapCommands

    data object RequestNotificationPermission : FixTariffMapCommands

    data class ShowModalBottomSheet(val sheet: BottomSheet) : FixTariffMapCommands {

        sealed interface BottomSheet {
            data object GeoZonesInfo : BottomSheet
        }
    }

    data class ShowDialog(val dialog: TitledDialogUiData) : FixTariffMapCommands

    /** Closes the dialog ShowDialog opened (the notification prompt). */
    data object HideDialog : FixTariffMapCommands

    data class OpenInsurance(val data: InsuranceStartParams) : FixTariffMapCommands

    data class OpenPaymentMethods(val data: PaymentMethodsStartParams) : FixTariffMapCommands

    data class OpenQuiz(val data: QuizDialogStartParams) : FixTariffMapCommands

    data class OpenRestrictions(val data: RestrictionsStartParams) : FixTariffMapCommands
}
