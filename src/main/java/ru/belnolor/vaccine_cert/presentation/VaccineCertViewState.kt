package ru.belnolor.vaccine_cert.presentation

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The sheet's rows: title, the actions (switches, scan and input buttons) and the cancel button.
 */
internal data class VaccineCertViewState(val items: List<UiData>) {

    fun withItems(items: List<UiData>) = copy(items = items)
}
