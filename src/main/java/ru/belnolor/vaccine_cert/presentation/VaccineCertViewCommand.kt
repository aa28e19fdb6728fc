/*
 * Commands sent once to the view: close the screen, or show a dialog built from item data with a
 * click handler.
 */
package ru.belnolor.vaccine_cert.presentation

import ru.belnolor.util.android.utils.recycler.ClickData

sealed class VaccineCertViewCommand {

    object Exit : VaccineCertViewCommand()

    data class ShowDialog(
        val uiData: List<Any>,
        val clickAction: (ClickData) -> Unit
    ) : VaccineCertViewCommand()
}
